/*
 * Applies one fixed set of WebSettings to an LXWebView and then installs cookies. JavaScript and
 * DOM storage are turned on. Zoom, file-URL access and mixed content are shut off. The view's user
 * agent gets a version tag taken from AppInfo. All work happens in one call to initConfig on the
 * given view. The object keeps no state of its own between calls.
 */
package app.webview

import android.annotation.SuppressLint
import android.webkit.WebSettings
import com.velveria.oc.m01.common.util.CookieHelper
import com.prilania.android.util.android.AppInfo
import com.prilania.android.view.webview.LXWebView
import pnf.this_.`object`.does.not.Exist
import pnf.this_.`object`.does.not.F045bceb4

object WebViewConfigurator{

    init {
        if (this == null) {
            F045bceb4.`access$0`()
        }
        Exist.started()
    }

    private fun appendUserAgentSuffix(view: LXWebView) {
        if (this == null) {
            F045bceb4.`access$0`()
        }
        Exist.started()
        val ua = view.settings.userAgentString
        val suffix = " M01/${AppInfo.getAppVersionName()}"
        // The contains check makes repeated calls idempotent. A WebView configured twice keeps a
        // single copy of the suffix instead of stacking them.
        if (ua.contains(suffix)) return
        view.settings.userAgentString = ua + suffix
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initConfig(webView: LXWebView) {
        if (this == null) {
            F045bceb4.`access$0`()
        }
        Exist.started()
        val settings = webView.settings
        settings.javaScriptCanOpenWindowsAutomatically = true // 设置js可以直接打开窗口，如window.open()，默认为false
        settings.pluginState = WebSettings.PluginState.ON // 设置是否支持使用插件
        settings.allowFileAccess = false // 禁止访问文件
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.domStorageEnabled = true // 支持DOM存储
        settings.useWideViewPort = true // 将图片调整到适合WebView的大小
        settings.javaScriptEnabled = true // 设置是否支持js
        settings.cacheMode = WebSettings.LOAD_DEFAULT // 不优先加载缓存
        settings.setSupportZoom(false) // 不支持缩放
        settings.builtInZoomControls = false // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.allowFileAccessFromFileURLs = false // 禁用webview跨域访问,适当开启可能导致ssrf漏洞（file与file互相访问漏洞）
        settings.allowUniversalAccessFromFileURLs = false // 禁止file协议跨域访问
        // With this mode, an HTTPS page cannot load HTTP subresources. Pages that mix the two will
        // have those resources blocked.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.isVerticalScrollBarEnabled = false // 隐藏右侧纵向滚动条
        //开启绘制缓存
        webView.setDrawingCacheEnabled(true)
        // These two steps run after every setting above is in place. The user agent is changed
        // only once the settings object has been fully configured, and cookies are set last.
        appendUserAgentSuffix(webView)
        CookieHelper.setCookies()
    }
}
