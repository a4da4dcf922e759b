/*
 * Drives the BridgeWebActivity's progress bar, toolbar title, file chooser and page permission
 * requests from WebView chrome callbacks. Progress and title updates touch the view binding only
 * while hasBinding is true. A file chooser request stores its callback on the activity's
 * webImageHandler. It then either checks the camera permission or lets the user pick a source in a
 * dialog. A page permission request goes to the user, naming the page origin, unless camera or
 * microphone runtime permissions are missing. In that case the request is parked on the activity
 * while those permissions are asked for.
 */
package app.image

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.databinding.ActivityBridgeWebBinding
import app.liveness.DialogClickHandler
import com.torlavel.ph.R
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.bridge.title
import androidx.appcompat.app.AlertDialog

class ChromeClient(
    private val activity: BridgeWebActivity
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (!activity.hasBinding()) return

        if (newProgress < 100) {
            (activity.binding as ActivityBridgeWebBinding).progressBar.visibility = View.VISIBLE
            (activity.binding as ActivityBridgeWebBinding).progressBar.progress = newProgress
        } else {
            (activity.binding as ActivityBridgeWebBinding).progressBar.visibility = View.GONE
            // At 100 percent the loading overlay is hidden only once. The WebView is revealed only
            // if the error view is not showing, so an error screen is not covered.
            if ((activity.isPageLoading)) {
                (activity.isPageLoading) = false
                (activity.binding as ActivityBridgeWebBinding).loadingView.visibility = View.GONE

                if ((activity.binding as ActivityBridgeWebBinding).errorView.visibility != View.VISIBLE) {
                    (activity.binding as ActivityBridgeWebBinding).webView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (!activity.hasBinding()) return

        super.onReceivedTitle(view, title)

        // The page title is used only when the activity has no title of its own, and null or empty
        // titles are ignored.
        if ((activity.isTitleEmpty) && !title.isNullOrEmpty()) {
            (activity.binding as ActivityBridgeWebBinding).toolbar.title = title
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        val fileHandler = activity.webImageHandler

        // An earlier callback still waiting is answered with null, so that request ends as
        // cancelled before the new callback replaces it.
        fileHandler.filePathCallback?.onReceiveValue(null)
        fileHandler.filePathCallback = filePathCallback

        // Capture-enabled inputs go straight to the camera permission check. Other inputs offer a
        // choice of a file or the camera.
        if (fileChooserParams?.isCaptureEnabled == true) {
            fileHandler.checkCameraPermission()
        } else {
            val options = arrayOf<CharSequence>(
                fileHandler.activity.getString(R.string.choose_file),
                fileHandler.activity.getString(R.string.camera)
            )
            AlertDialog.Builder(fileHandler.activity).apply {
                setTitle(R.string.choose_image)
                // Clicks go to DialogClickHandler with the code 5. Cancelling the dialog without a
                // choice releases the pending callback through cancelPending.
                setItems(options, DialogClickHandler(fileHandler, 5))
                setOnCancelListener {
                    fileHandler.cancelPending()
                }
                show()
            }
        }
        // Returning true tells WebView the app handles the chooser, so the stored filePathCallback
        // must later receive a value or null.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return

        val resources = request.resources ?: return
        val missingPermissions = mutableListOf<String>()

        // Collect the runtime permissions that are not granted yet
        for (resource in resources) {
            // Resources other than video and audio capture add no runtime permission, but they are
            // still part of what grant(resources) passes on.
            when (resource) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(Manifest.permission.CAMERA)
                    }
                }
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(Manifest.permission.RECORD_AUDIO)
                    }
                }
            }
        }

        // For example, a page asking for video capture while CAMERA is already granted gets the
        // confirm dialog. If CAMERA is not granted, it is requested first and no dialog is shown
        // here.
        if (missingPermissions.isEmpty()) {
            // The user answers for the page, which is named: nothing is granted unasked.
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.web_permission_request, request.origin.toString()))
                .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(resources) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
                .setOnCancelListener { request.deny() }
                .show()
        } else {
            // The request is kept on the activity so the permission result can grant or deny it
            // later. The launcher here takes an array of permission strings.
            activity.pendingPermissionRequest = request
            activity.filePickerLauncher.launch(
                missingPermissions.toTypedArray()
            )
        }
    }
}
