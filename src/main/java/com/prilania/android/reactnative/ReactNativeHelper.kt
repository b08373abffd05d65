package com.prilania.android.reactnative

import android.app.Application
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.prilania.android.reactnative.constant.RNConstant
import com.prilania.android.util.android.AppContextHolder

/**
 * React Native hosts of the app: the application's shared one and one per page for a bundle file
 * or JS module. Every host carries the packages given to [addReactPackage].
 */
object ReactNativeHelper {
    private val reactPackages = ArrayList<ReactPackage>()
    private var appHost: ReactNativeHost? = null

    /** Host for one bundle. [bundleFile] (a file path) wins over [module] (the JS main module). */
    class BundleReactNativeHost(
        application: Application,
        private val bundleFile: String?,
        private val module: String?
    ) : DefaultReactNativeHost(application) {
        public override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage()) + reactPackages
        override fun getUseDeveloperSupport() = false
        override fun getJSBundleFile(): String? = bundleFile
        override fun getJSMainModuleName(): String = module ?: "index"
        override val isNewArchEnabled: Boolean = RNConstant.IS_NEW_ARCHITECTURE_ENABLED
    }

    @JvmStatic
    fun addReactPackage(packages: List<ReactPackage>) {
        reactPackages.addAll(packages)
    }

    /** The application's host (MainApplication's ReactApplication host), made on first use. */
    @JvmStatic
    fun getReactNativeHost(): ReactNativeHost =
        appHost ?: createReactNativeHost(null, null, false).also { appHost = it }

    /** A page's host; with [separate] false the application's host is returned. */
    @JvmStatic
    fun createReactNativeHost(bundleFile: String?, module: String?, separate: Boolean): ReactNativeHost {
        if (!separate && appHost != null) return appHost!!
        return BundleReactNativeHost(AppContextHolder.getContext().applicationContext as Application, bundleFile, module)
    }

    /** Tears down a page's host; the application's host stays. */
    @JvmStatic
    fun release(host: ReactNativeHost?) {
        if (host != null && host !== appHost && host.hasInstance()) {
            host.clear()
        }
    }
}
