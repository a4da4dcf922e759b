package com.torlavel.ph.bridge

import android.widget.ImageView
import app.bridge.handler.BridgeHandler
import app.login.LoginBindings
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager

// The web page screen and its JavaScript API name views and members in these forms.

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
