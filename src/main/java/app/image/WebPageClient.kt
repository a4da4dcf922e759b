/*
 * Keeps the activity's loading, error and WebView panels in step with page loads, and decides
 * which URLs the WebView opens itself. onPageStarted clears isReady and, while isPageLoading is
 * set, shows the loading view. onPageFinished stops refreshing and progress, shows the WebView
 * unless isReady is set, and drops the loading view once. Main-frame errors set isReady to true
 * before showError, which keeps onPageFinished from uncovering the WebView over the error. Every
 * callback returns early once hasBinding is false.
 */
package app.image

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.ActivityBridgeWebBinding
import com.torlavel.ph.R
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.util.LogUtils
import com.torlavel.ph.util.ToastUtils

class WebPageClient(
    private val activity: BridgeWebActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // Ignore callbacks once the binding is gone
        if (!activity.hasBinding()) return

        super.onPageFinished(view, url)
        (activity.binding as ActivityBridgeWebBinding).swipeRefresh.isRefreshing = false
        (activity.binding as ActivityBridgeWebBinding).progressBar.visibility = View.GONE

        // Within these callbacks, isReady is set true only by main-frame errors. onPageStarted and
        // a successful form post clear it.
        if (!(activity.isReady)) {
            (activity.binding as ActivityBridgeWebBinding).errorView.visibility = View.GONE
            if ((activity.binding as ActivityBridgeWebBinding).webView.visibility != View.VISIBLE) {
                (activity.binding as ActivityBridgeWebBinding).webView.visibility = View.VISIBLE
            }
        }

        // isPageLoading is also cleared in ChromeClient at progress 100, and whichever callback
        // runs first hides the loading view.
        if ((activity.isPageLoading)) {
            (activity.isPageLoading) = false
            (activity.binding as ActivityBridgeWebBinding).loadingView.visibility = View.GONE
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Ignore callbacks once the binding is gone
        if (!activity.hasBinding()) return

        super.onPageStarted(view, url, favicon)
        (activity.isReady) = false

        // The loading overlay appears only while isPageLoading is still set. Once it is cleared,
        // later navigations keep the current panels.
        if ((activity.isPageLoading)) {
            (activity.binding as ActivityBridgeWebBinding).loadingView.visibility = View.VISIBLE
            (activity.binding as ActivityBridgeWebBinding).errorView.visibility = View.GONE
            (activity.binding as ActivityBridgeWebBinding).webView.visibility = View.GONE
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Ignore callbacks once the binding is gone
        if (!activity.hasBinding()) return

        super.onReceivedError(view, request, error)
        (activity.binding as ActivityBridgeWebBinding).swipeRefresh.isRefreshing = false
        // A null error gives code -1 and the description "Unknown error".
        val errorCode = error?.errorCode ?: -1
        val desc = error?.description ?: "Unknown error"

        // A main-frame error with code -10 only shows a toast and leaves the panels as they are.
        // Other main-frame errors show the error screen, and subresource errors are ignored.
        if (request != null && request.isForMainFrame && errorCode != -10) {
            (activity.isReady) = true
            BridgeWebActivity.showError(activity, errorCode, desc.toString())
        } else if (request != null && request.isForMainFrame) {
            ToastUtils.show(activity, desc.toString())
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // Ignore callbacks once the binding is gone
        if (!activity.hasBinding()) return

        super.onReceivedHttpError(view, request, errorResponse)
        (activity.binding as ActivityBridgeWebBinding).swipeRefresh.isRefreshing = false
        // HTTP errors on subresources are ignored. A main-frame 404, for example, shows the error
        // screen with 404 and the reason phrase, or "Http Error" when there is none.
        if (request != null && request.isForMainFrame) {
            (activity.isReady) = true
            BridgeWebActivity.showError(activity, errorResponse?.statusCode ?: -1, errorResponse?.reasonPhrase ?: "Http Error")
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (!activity.hasBinding()) return false

        // Only http, https and file URLs stay in the WebView; other schemes go to an external app
        val url = request?.url?.toString() ?: return false

        // For example, a tel: link fails all three checks and is sent to an external app. An
        // about: URL is sent out the same way.
        val isWebUrl = url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")

        return if (isWebUrl) {
            false // WebView khud handle karega
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
                // Both branches return true, so the WebView never tries to load a non-web scheme
                // itself, even when no app takes it.
                true
            } catch (e: Exception) {
                LogUtils.e("BridgeWebActivity", "Failed to resolve scheme: $url", e)
                ToastUtils.show(activity, R.string.no_app_found)
                true
            }
        }
    }
}
