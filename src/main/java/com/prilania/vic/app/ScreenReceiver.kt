package com.prilania.vic.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalsania.base.utils.TimerUtils
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import logger.AppLogger

/**
 * Screen off: after SCREEN_OFF_DISCONNECT_MS with the screen still off (MainActivity.onRestart
 * cancels the timer), the car's BLE link is dropped to save power.
 */
class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_SCREEN_OFF != intent.action) return
        AppLogger.iTag(TAG, "screen off")
        TimerUtils.schedule(TAG, SCREEN_OFF_DISCONNECT_MS) {
            LxVicSSLinkManager.getInstance().disConnectBle(ScreenDisconnectCallback())
        }
    }

    companion object {
        const val TAG = "ScreenReceiver"
        const val SCREEN_OFF_DISCONNECT_MS = 5 * 60 * 1000L
    }
}
