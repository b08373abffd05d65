package com.prilania.vic.app

import android.view.ViewGroup
import com.jalsania.base.base.LiSimpleActivity
import com.jalsania.base.widget.ServerNoticeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.PreferencesManager

class NoticePage : LiSimpleActivity() {
    override fun getLayoutId() = R.layout.main_activity
    override fun initEventAndData() {}
}

@RunWith(RobolectricTestRunner::class)
class StartBasePageTest {
    @Test
    fun pageNamedInTheNoticeConfigShowsItsNotice() {
        PreferencesManager.getSingleton().implM01PreferencesHelper.setChjConfig(
            """{"notice":{"pages":{"NoticePage":1},"contents":[{"title":"a"},{"title":"Maintenance","msg":"Tonight"}]}}"""
        )
        val activity = Robolectric.buildActivity(NoticePage::class.java).setup().get()
        val decor = activity.window.decorView as ViewGroup
        val notice = (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<ServerNoticeView>().single()
        val texts = (0 until notice.childCount).map { (notice.getChildAt(it) as android.widget.TextView).text.toString() }
        assertEquals(listOf("Maintenance", "Tonight"), texts)
    }
}
