package com.torlavel.ph.bridge

import android.widget.ImageView
import android.widget.LinearLayout
import app.bridge.handler.BridgeHandler
import app.login.LoginBindings
import com.google.android.material.button.MaterialButton
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager
import databinding.ActivityBridgeWebBinding
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

// The web page screen and its JavaScript API name views and members in these forms.

internal val ActivityBridgeWebBinding.btnRetry: MaterialButton get() = submitButton
internal val ActivityBridgeWebBinding.llError: LinearLayout get() = contentLayout
internal val ActivityBridgeWebBinding.llWebContent: LinearLayout get() = footerLayout
internal val ActivityBridgeWebBinding.swipeRefresh: SwipeRefreshLayout get() = refreshLayout
internal val ActivityBridgeWebBinding.rootView: View get() = root

/** The navbar's close button (slot third of its LoginBindings). */
internal val LoginBindings.ivClose: ImageView get() = third as ImageView

/** The navbar title as a property; null shows no title. */
internal var CommonNavbar.title: String?
    get() = (binding.fourth as android.widget.TextView).text.toString()
    set(value) = setTitle(value)

internal fun BridgeWebActivity.getWebImageHandler() = webImageHandler

internal fun BridgeHandler.getName(): String = name

internal fun MMKVManager.getInstance() = instance

internal fun DeviceUtils.getCommonParams(): Map<String, String> = commonParams
