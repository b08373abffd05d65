package com.velveria.oc.m01.business.devtool.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.appcompat.app.AppCompatActivity
import com.prilania.android.reactnative.stream.LxStreamVideoView

/**
 * The developer tools' stream test page (route /dev/stream, opened from the host setting list and
 * from JS): the app's stream view, with the car's Wi-Fi and screen taken as on, so once the window
 * shows the view checks the link and starts the stream.
 */
@Route(path = "/dev/stream")
class TestStreamActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LxStreamVideoView(this).apply {
            setWifiState("1")
            setTvState("1")
        })
    }
}
