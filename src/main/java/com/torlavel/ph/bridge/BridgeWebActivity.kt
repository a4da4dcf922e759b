/*
 * Hosts a DWebView screen whose URL, title and toolbar options come from the launching intent.
 * inflateBinding builds the view binding. initViews configures the navbar, WebView settings,
 * listeners and the JavaScript bridge object, and lastly calls loadUrlFromIntent, which loads the
 * page by GET or POST. Helper classes receive this activity and share its public fields such as
 * isReady, isPageLoading and pendingPermissionRequest. showError swaps the content for an error
 * panel, and activity results are passed on to the WebJsApi object.
 */
package com.torlavel.ph.bridge

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.webkit.PermissionRequest
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.U_2
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.closeView
import com.torlavel.ph.util.DeviceUtils
import com.google.android.material.button.MaterialButton
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.image.ChromeClient
import app.image.DownloadHandler
import app.image.ImageHandler
import app.image.PermissionCallback
import app.image.PostFormCoroutine
import app.image.RefreshTouchListener
import app.image.ScrollChangeListener
import app.image.ToolbarClickListener
import app.image.WebPageClient
import app.loan.UiCallback
import app.login.BackPressedHandler
import databinding.ActivityBridgeWebBinding
import wendu.dsbridge.DWebView

class BridgeWebActivity : BaseActivity<ActivityBridgeWebBinding>() {

    @JvmField
    var isReady = false
    /**
     * Starts as true before any page has been loaded.
     */
    @JvmField
    var isPageLoading = true
    /**
     * Set in initViews from whether the extra_title extra was missing or empty.
     */
    var isTitleEmpty = false

    /**
     * Both this and webJsApi are assigned in initViews, and reading either one earlier throws.
     */
    lateinit var webImageHandler: ImageHandler
    lateinit var webJsApi: WebJsApi
    /**
     * Null whenever no WebView permission request is being held.
     */
    @JvmField
    var pendingPermissionRequest: PermissionRequest? = null

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    val filePickerLauncher =
        registerForActivityResult(U_2(1),
            PermissionCallback(this)
        )

    companion object {
        const val DEFAULT_VALUE = 0

        // Hides the content, WebView and progress bar and shows the error panel. A non-zero code
        // or a non-empty description uses error_format; code -2 with an empty description still
        // gives the formatted text with "-2", while code 0 with an empty description falls back to
        // error_network.
        @JvmStatic
        fun showError(activity: BridgeWebActivity, errorCode: Int, description: String) {
            activity.binding.llWebContent.visibility = View.GONE
            activity.binding.webView.visibility = View.GONE
            activity.binding.progressBar.visibility = View.GONE
            activity.binding.llError.visibility = View.VISIBLE
            // tv_error is read from the root view because the binding holds no field for it.
            val tvError = activity.binding.rootView.findViewById<TextView>(R.id.tv_error)
            if (errorCode != DEFAULT_VALUE || description.isNotEmpty()) {
                tvError.text = activity.getString(R.string.error_format, errorCode.toString(), description)
            } else {
                tvError.text = activity.getString(R.string.error_network)
            }
        }
    }

    /**
     * Inflates without a parent, then checks each required child in a fixed order. The first null
     * result ends the chain, and id then names that view in the thrown message; for example, if
     * navbar is missing, id is R.id.navbar when control falls through to the throw.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityBridgeWebBinding {
        val view = inflater.inflate(R.layout.activity_bridge_web, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.btn_retry
        val btnRetry = d_2.j(R.id.btn_retry, view) as MaterialButton?
        if (btnRetry != null) {
            id = R.id.ll_error
            val llError = d_2.j(R.id.ll_error, view) as LinearLayout?
            if (llError != null) {
                id = R.id.ll_web_content
                val llWebContent = d_2.j(R.id.ll_web_content, view) as LinearLayout?
                if (llWebContent != null) {
                    id = R.id.navbar
                    val navbar = d_2.j(R.id.navbar, view) as CommonNavbar?
                    if (navbar != null) {
                        id = R.id.progress_bar
                        val progressBar = d_2.j(R.id.progress_bar, view) as ProgressBar?
                        if (progressBar != null) {
                            id = R.id.swipe_refresh
                            val swipeRefresh = d_2.j(R.id.swipe_refresh, view) as SwipeRefreshLayout?
                            if (swipeRefresh != null) {
                                id = R.id.tv_error
                                // This view is only checked for presence and is not passed to the
                                // binding.
                                if ((d_2.j(R.id.tv_error, view) as TextView?) != null) {
                                    id = R.id.web_view
                                    val webView = d_2.j(R.id.web_view, view) as DWebView?
                                    if (webView != null) {
                                        // The root is cast to LinearLayout, so the layout's root
                                        // view must be one.
                                        return ActivityBridgeWebBinding(
                                            view as LinearLayout, btnRetry, llError, llWebContent, navbar,
                                            progressBar, swipeRefresh, webView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The extras default to showing the toolbar and back button with an empty title. ImageHandler
     * is created first because it does not depend on any of these settings.
     */
    override fun initViews() {
        webImageHandler = ImageHandler(this@BridgeWebActivity)
        val showToolbar = intent.getBooleanExtra("extra_show_toolbar", true)
        val title = intent.getStringExtra("extra_title") ?: ""
        val showBack = intent.getBooleanExtra("extra_show_back", true)
        isTitleEmpty = title.isEmpty()

        if (showToolbar) {
            this.binding.navbar.visibility = View.VISIBLE
            this.binding.navbar.title = title
            this.binding.navbar.setBackVisible(showBack)
            // The close control is shown whenever the toolbar is shown, regardless of showBack.
            this.binding.navbar.closeView
                .visibility = View.VISIBLE
            this.binding.navbar.setOnCloseClickListener(ToolbarClickListener(this@BridgeWebActivity, 1))
            // A back click listener is attached only when the back button is visible.
            if (showBack) {
                this.binding.navbar.setOnBackClickListener(ToolbarClickListener(this@BridgeWebActivity, 2))
            }
        } else {
            this.binding.navbar.visibility = View.GONE
        }

        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            // The value of DeviceUtils.getAppExtraUA() is appended, after a space, to the
            // WebView's current user agent.
            settings.userAgentString = settings.userAgentString + " " + DeviceUtils.getAppExtraUA()
            setDownloadListener(DownloadHandler(this@BridgeWebActivity))
        }

        binding.swipeRefresh.setOnRefreshListener(PermissionCallback(this@BridgeWebActivity))
        binding.webView.setOnTouchListener(RefreshTouchListener(
            this@BridgeWebActivity
        ))
        binding.webView.setOnScrollChangeListener(ScrollChangeListener(this@BridgeWebActivity))
        binding.webView.setWebViewClient(WebPageClient(this@BridgeWebActivity))
        binding.webView.setWebChromeClient(ChromeClient(this@BridgeWebActivity))
        // Must be assigned before it is registered and before onActivityResult can forward to it.
        webJsApi = WebJsApi(this, binding.webView)
        binding.webView.addJavascriptObject(webJsApi, null)

        binding.btnRetry.setOnClickListener(ToolbarClickListener(this@BridgeWebActivity, 0))

        // The callback is registered enabled and is bound to this activity's lifecycle, so it is
        // removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressedHandler(true, UiCallback(this@BridgeWebActivity, 26))
        )

        // Loading comes last so that all clients, listeners and the bridge object are attached
        // before the first request.
        loadUrlFromIntent()

    }

    /**
     * With no extra_url, nothing is loaded. A POST to a URL starting with privacy_policy_url goes
     * through PostFormCoroutine on the IO dispatcher. Any other POST sends postData as UTF-8
     * bytes, and a missing extra_post_data means an empty body.
     */
    fun loadUrlFromIntent() {
        val url = intent.getStringExtra("extra_url") ?: return
        val usePost = intent.getBooleanExtra("extra_use_post", false)

        if (usePost) {
            val postData = intent.getStringExtra("extra_post_data") ?: ""
            if (url.startsWith(getString(R.string.privacy_policy_url))) {
                lifecycleScope.launch(Dispatchers.IO, block = PostFormCoroutine(postData, url, this@BridgeWebActivity))
            } else {
                binding.webView.postUrl(url, postData.toByteArray(Charsets.UTF_8))
            }
        } else {
            binding.webView.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webJsApi.onActivityResult(requestCode, resultCode, data)
    }

}
