package app

import android.content.Context
import com.jalsania.apigetway.InternalStub
import com.prilania.android.business.common.util.EnvironmentUtils

/** The request-signing layer's set-up, as MainApplication does it at start. */
object SecurityHelper {
    /** Hands the native signing layer the current environment again: 1 for production, else 0. */
    @JvmStatic
    fun initSecurity(context: Context) {
        InternalStub.environment(if (EnvironmentUtils.isProd()) 1 else 0)
    }
}
