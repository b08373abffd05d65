package app.webview

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import databinding.WebViewBinding

/**
 * The web page: loads the extra web_url into the layout's LXWebView, set up by WebViewConfigurator,
 * with WebViewHost's chrome client (camera permission, full-screen video).
 */
@Route(path = "/common/webview")
class WebViewActivity : AppCompatActivity() {

    private val binding: WebViewBinding by lazy { WebViewBinding.inflate(layoutInflater) }

    private lateinit var webViewHost: WebViewHost

    // The chrome client's camera request waits for the user's answer here.
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val request = webViewHost.pendingPermissionRequest()
            val resource = webViewHost.pendingPermissionResource()
            if (request != null && resource != null) {
                if (granted) request.grant(arrayOf(resource)) else request.deny()
            }
            webViewHost.clearPendingCameraPermission()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        webViewHost = WebViewHost(binding, cameraPermissionLauncher)
        WebViewConfigurator.initConfig(binding.webView)
        binding.webView.webChromeClient = webViewHost.createChromeClient()
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra("web_url")?.let { binding.webView.loadUrl(it) }
    }
}
