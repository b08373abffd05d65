package t1

import android.content.Context
import okhttp3.CookieJar
import okhttp3.EventListener
import okhttp3.Interceptor

/** What the common modules need to know of the app: context, hosts, environment, network hooks. */
class ModuleInfoProvider private constructor() {
    var apiHost: String = ""
        private set
    var webHost: String = ""
        private set
    var env: String = ""
        private set
    private var context: Context? = null
    private var eventListenerFactory: EventListener.Factory? = null

    fun init(
        context: Context, apiHost: String, webHost: String, env: String,
        interceptors: List<Interceptor>?, networkInterceptors: List<Interceptor>?, cookieJar: CookieJar?,
        eventListenerFactory: EventListener.Factory?
    ) {
        this.context = context.applicationContext
        this.apiHost = apiHost
        this.webHost = webHost
        this.env = env
        this.eventListenerFactory = eventListenerFactory
    }

    companion object {
        private val sSingleton by lazy { ModuleInfoProvider() }

        @JvmStatic
        fun getSingleton(): ModuleInfoProvider = sSingleton
    }
}
