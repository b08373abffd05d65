/*
 * Hosts a WebView's chrome callbacks. It covers full-screen video, geolocation prompts and camera
 * access for web pages. createChromeClient hands out an inner client that reads the binding's
 * webView and writes this host's pending-permission fields. Full-screen mode swaps the webView out
 * of its parent for the page's custom view, and the swap is reversed on exit. A page's camera
 * request is granted at once if the app already holds CAMERA. If not, the request is parked in the
 * pending fields and the runtime prompt is launched. The code that receives the launcher's result
 * must read the parked request, answer it, and then call clearPendingCameraPermission.
 */
package app.webview

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import databinding.WebViewBinding
import logger.AppLogger
import pnf.this_.`object`.does.not.Exist
import pnf.this_.`object`.does.not.F045bceb4

class WebViewHost(
    private val mBinding: WebViewBinding,
    private val cameraPermissionLauncher: ActivityResultLauncher<String>
) {
    /**
     * These two fields hold at most one parked camera request. A second request that arrives
     * before the first is cleared overwrites it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    private var pendingPermissionResource: String? = null

    fun pendingPermissionRequest(): PermissionRequest? = pendingPermissionRequest
    fun pendingPermissionResource(): String? = pendingPermissionResource
    /**
     * Call this once the parked request has been granted or denied. Otherwise a stale request
     * stays readable through the accessors.
     */
    fun clearPendingCameraPermission() {
        pendingPermissionRequest = null
        pendingPermissionResource = null
    }

    inner class CustomViewChromeClient : WebChromeClient() {
        /**
         * This is the page's full-screen view while one is shown, and null otherwise. It decides
         * whether onHideCustomView has anything to undo.
         */
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null

        init {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
        }

        // 视频默认封面使用空白位图
        override fun getDefaultVideoPoster(): Bitmap {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            // createBitmap fills a new bitmap with zeros, so the poster is a fully transparent
            // 50x50 image.
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            AppLogger.i("onGeolocationPermissionsShowPrompt origin:$origin")
            //地理位置权限由用户确认后回调
            AlertDialog.Builder(mBinding.webView.context)
                .setMessage("$origin 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    callback.invoke(origin, true, false)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    callback.invoke(origin, false, false)
                }
                .setOnCancelListener {
                    // Dismissing the dialog counts as a denial. That way the callback is answered
                    // on every path the dialog can take.
                    callback.invoke(origin, false, false)
                }
                .show()
        }

        // 进入全屏的时候
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            super.onShowCustomView(view, callback)
            AppLogger.i("onShowCustomView")
            //拿到父容器，一会儿添任意View都是往这里面添加
            val mContentView = mBinding.webView.parent as ViewGroup
            //从父容器中把WebView干掉
            mContentView.removeView(mBinding.webView)
            //设置全屏视图的背景色为黑色
            view.setBackgroundColor(Color.BLACK)
            //把全屏视图添加到父容器
            mContentView.addView(view)
            // Only the first view's callback is kept. A later view passed in while one is already
            // stored gets its callback told at once that it is hidden.
            if (customView != null) {
                //已有全屏视图时，直接通知新视图已隐藏
                callback.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback
        }

        // 退出全屏
        override fun onHideCustomView() {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            super.onHideCustomView()
            AppLogger.i("onHideCustomView")
            //恢复一下webview的显示
            mBinding.webView.visibility = View.VISIBLE
            if (customView == null) return

            // The full-screen view's own parent is used, and the webView is put back into that
            // same container.
            val mContentView = customView!!.parent as ViewGroup

            //从父容器里移除全屏播放视图
            mContentView.removeView(customView)

            // 恢复web视图
            mContentView.addView(mBinding.webView)
            customView!!.visibility = View.GONE
            // This tells WebView that full screen has ended. The stored callback itself is not
            // reset to null; it is replaced on the next full-screen entry.
            customViewCallback!!.onCustomViewHidden()
            customView = null
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            AppLogger.i("onHideCustomView progress:$newProgress")
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            // Returning false means this client does not take over file selection, and
            // filePathCallback is not invoked here.
            return false
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            // Only the first video-capture resource is handled. Any other resources in the same
            // request, such as audio, are not granted by this path.
            for (resource in request.resources) {
                if (resource == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                    checkCameraPermission(request, resource)
                    return
                }
            }
            // Requests that do not ask for video capture go to the base implementation, which
            // denies them.
            super.onPermissionRequest(request)
        }

        override fun onPermissionRequestCanceled(request: PermissionRequest) {
            if (this == null) {
                F045bceb4.`access$0`()
            }
            Exist.started()
            super.onPermissionRequestCanceled(request)
        }
    }

    fun createChromeClient(): WebChromeClient {
        return CustomViewChromeClient()
    }

    /**
     * If CAMERA is already granted, only the one resource is granted right away. Otherwise the
     * request waits in the pending fields until the launcher's result arrives.
     */
    private fun checkCameraPermission(request: PermissionRequest, resource: String) {
        if (ContextCompat.checkSelfPermission(
                mBinding.webView.context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            request.grant(arrayOf(resource))
        } else {
            pendingPermissionRequest = request
            pendingPermissionResource = resource
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

}
