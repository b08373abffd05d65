package t1

import android.content.Context
import logger.AppLogger

/** The data-center start-up task (MainApplication.initDataCenter). */
object BluetoothLocationTask {
    @JvmStatic
    fun init(context: Context) {
        AppLogger.i("BluetoothLocationTask init ${context.packageName}")
    }
}
