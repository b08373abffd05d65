/*
 * A callback that only logs the online flag and the possibly null invoke result it receives, under
 * the ScreenReceiver tag.
 */
package com.prilania.vic.app

import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import logger.AppLogger

class ScreenDisconnectCallback : CallbackFunParams2<Boolean, InvokeResult>() {
    override fun callback(isOnline: Boolean, invokeResult: InvokeResult?) {
        AppLogger.iTag("ScreenReceiver", "screen disConnectBle:$isOnline:$invokeResult")
    }
}
