package com.velveria.oc.m01.business.devtool.ui

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.appcompat.app.AppCompatActivity

/**
 * The developer tools' stream test page (route /dev/stream, opened from the host setting list and
 * from JS). The first commit holds no content for it: an empty page.
 */
@Route(path = "/dev/stream")
class TestStreamActivity : AppCompatActivity()
