package com.prilania.android.reactnative

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Plays the JS side of the bridge on the JVM: a ReactApplicationContext over a bridge that records
 * every JS event the app emits, and Promises/Callbacks that record what a module answers.
 */
object RnBridge {
    /** JS events sent through RCTDeviceEventEmitter, as "name data". */
    val events = LinkedBlockingQueue<String>()

    private fun <T> proxy(type: Class<T>, handler: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            handler(m.name, args ?: emptyArray()) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
        })

    fun context(app: Application): ReactApplicationContext {
        val queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault()) { throw it }
        val bridge = proxy(CatalystInstance::class.java) { name, args ->
            when (name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> proxy(args[0] as Class<*>) { _, a -> events.add(a.joinToString(" ")); null }
                else -> null
            }
        }
        return ReactApplicationContext(app).apply { initializeWithInstance(bridge) }
    }

    /** Sets the device's network: online (internet, over Wi-Fi when [wifi]) or offline. */
    fun network(app: Application, online: Boolean, wifi: Boolean = false) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** A Promise whose outcome is read with [await]: "resolve <value>" or "reject <message>". */
    class Answer {
        private val results = LinkedBlockingQueue<String>()
        val promise: Promise = proxy(Promise::class.java) { name, args -> results.add("$name ${args.firstOrNull()}"); null }
        val callback = Callback { args -> results.add(args.joinToString(" ")) }
        fun await(seconds: Long = 5): String? = results.poll(seconds, TimeUnit.SECONDS)
        fun next(): String? = results.poll()
    }
}
