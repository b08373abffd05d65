package com.prilania.android.reactnative

import android.app.Application
import com.alibaba.android.arouter.core.InterceptorServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Shadows.shadowOf

/** Puts routes into ARouter's table as its generated route classes would (none are generated here). */
object RnRoutes {
    fun register(app: Application, path: String, type: RouteType, target: Class<*>) {
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        @Suppress("UNCHECKED_CAST")
        val table = warehouse.getDeclaredField("routes").apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        table[path] = RouteMeta.build(type, target, path, path.split('/')[1], null, -1, Int.MIN_VALUE)
        table["/arouter/service/interceptor"] = RouteMeta.build(
            RouteType.PROVIDER, InterceptorServiceImpl::class.java, "/arouter/service/interceptor", "arouter", null, -1, Int.MIN_VALUE)
        // ARouter compares the app's versionName on init; the test manifest has none.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        ARouter.init(app)
        // Each test has a new Application, while ARouter keeps the first one it was given.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }
}
