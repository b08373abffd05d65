/*
 * Maps paths in the "my" section to navigation targets. Each handler is tagged with a
 * RouterMapping path and takes a context, a url and a parameter map, but none of them reads url or
 * param. The home path opens a native route. Permissions and settings open the React Native
 * container route with a component name and toolbar and status bar flags. User info opens the web
 * view route on the account host.
 */
package com.prilania.android.business.vehicle.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.route.bean.RouterMapping
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist
import routing.RouteTarget

class MyPageRouter : RouteTarget() {

    init {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
    }

    @RouterMapping(path = "/app/my/home.html")
    fun openHome(context: Context, url: String, param: Map<String, String>) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // Only this handler passes context to navigation; the others call navigation() with no
        // arguments.
        ARouter.getInstance().build("/home/main").navigation(context)
    }

    /**
     * 权限设置
     */
    @RouterMapping(path = "/app/my/setting/permissions_setting.html")
    fun openPermissionsPage(context: Context, url: String, param: Map<String, String>) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // The _React_Component_ string selects which page the container shows. Both bar flags are
        // passed as the string "true", not as a boolean.
        ARouter.getInstance().build("/chjlibreactnative/react").withString(
            "_React_Component_",
            "PermissionsPage"
        ).withString("_React_ToolBar_", "true").withString("_React_StatusBar_", "true")
            .navigation()
    }

    /**
     * 设置
     */
    @RouterMapping(path = "/my/setting.html")
    fun openSetting(context: Context, url: String, param: Map<String, String>) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // This uses the same container and flags as the permissions page; only the component name
        // differs.
        ARouter.getInstance().build("/chjlibreactnative/react").withString("_React_Component_", "Setting")
            .withString("_React_ToolBar_", "true").withString("_React_StatusBar_", "true")
            .navigation()
    }

    /**
     * h5 个人信息
     */
    @RouterMapping(path = "/app/my/setting/user_info.html")
    fun openUserInfo(context: Context, url: String, param: Map<String, String>) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // The path is appended with no separator, so the URL is exactly the host string followed
        // by u/c?transparent=4.
        val webAccountHost = ApiConfig.getWebAccountHost() + "u/c?transparent=4"
        ARouter.getInstance().build("/common/webview")
            .withString("web_url", webAccountHost)
            .navigation()
    }

}
