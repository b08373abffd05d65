package com.prilania.android.view.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view (layout web_view): a WebView, set up by app.webview.WebViewConfigurator.
 */
class LXWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
