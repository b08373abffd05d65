package t1

import android.content.Context
import logger.AppLogger

/** The data-center start-up task (MainApplication.initDataCenter). */
object DataCenterInitTask {
    @JvmStatic
    fun init(context: Context) {
        AppLogger.i("DataCenterInitTask init ${context.packageName}")
    }
}
