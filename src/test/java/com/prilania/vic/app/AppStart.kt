package com.prilania.vic.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The start command: `mvn -B -q test -Dtest=AppStart`. Starts the app under Robolectric
 * (MainApplication from the manifest, then MainActivity created, started, resumed) and prints
 * what the app logged and what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("=== What the app did (log)")
        ShadowLog.getLogs().forEach { println("${"VDIWEA"[(it.type - 2).coerceIn(0, 5)]}/${it.tag}: ${it.msg}") }
        println("=== What the screen shows (${activity.javaClass.simpleName})")
        dump(activity.findViewById<View>(android.R.id.content)!!, "")
        activity.supportFragmentManager.fragments.forEach { println("fragment ${it.javaClass.name} in #${it.id.let(activity.resources::getResourceEntryName)}") }
    }

    private fun dump(view: View, indent: String) {
        val id = if (view.id != View.NO_ID) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id ${view.width}x${view.height}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
