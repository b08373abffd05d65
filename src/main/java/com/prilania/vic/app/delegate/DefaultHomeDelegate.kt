package com.prilania.vic.app.delegate

import android.content.Context
import android.view.KeyEvent

/** The phone's home: nothing beyond the activity's own work; keys pass on. */
open class DefaultHomeDelegate : IHomeDelegate {
    protected var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun onCreate() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {
        context = null
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {}
    override fun onConfigurationChanged() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = true
}
