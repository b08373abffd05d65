package com.prilania.vic.app.delegate

import android.content.Context
import android.view.KeyEvent

/*
*首页View 生命管理Delegate
 */
interface IHomeDelegate {

    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * onCreate
     */
    fun onCreate()

    /**
     * onResume
     */
    fun onResume()



    /**
     * onPause
     */
    fun onPause()

    /**
     * onStop
     */
    fun onStop()

    /**
     * onDestroy
     */
    fun onDestroy()

    /**
     * onWindowFocusChanged
     */
    fun onWindowFocusChanged(hasFocus:Boolean)

    /**
     * onConfigurationChanged
     */
    fun onConfigurationChanged()

    /**
     * onKeyDown
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent):Boolean
}
