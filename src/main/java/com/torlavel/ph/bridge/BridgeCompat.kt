package com.torlavel.ph.bridge

import app.bridge.handler.BridgeHandler
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.titleView
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager

// The web page screen and its JavaScript API name views and members in these forms.

/** The navbar title as a property; null shows no title. */
internal var CommonNavbar.title: String?
    get() = titleView.text.toString()
    set(value) = setTitle(value)

internal fun BridgeWebActivity.getWebImageHandler() = webImageHandler

internal fun BridgeHandler.getName(): String = name

internal fun MMKVManager.getInstance() = instance

internal fun DeviceUtils.getCommonParams(): Map<String, String> = commonParams
