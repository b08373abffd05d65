package com.prilania.sslinksdk

import android.content.Context
import com.prilania.sslinkjni.SSLinkJni
import com.prilania.sslinkjni.device.DeviceManager

/** Holds one initialised SSLinkJni and hands out its managers. */
class SSLinkWrapper(context: Context) {
    val jni: SSLinkJni = SSLinkJni().apply { init(context.applicationContext ?: context) }

    fun getDeviceManager(): DeviceManager? = jni.deviceManager

    fun release() = jni.release()
}
