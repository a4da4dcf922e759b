package com.torlavel.ph.data.remote

import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.MMKVManager
import com.torlavel.ph.util.SessionManager

// Java-getter and setter call forms used in this package, handed on to the Kotlin properties.

internal fun UserManager.getUserService(): UserService = userService

internal fun MMKVManager.getInstance() = instance

internal fun DeviceUtils.getCommonParams(): Map<String, String> = commonParams

internal val DeviceUtils.appExtraUA: String
    get() = getAppExtraUA()

internal fun SessionManager.setCr(value: Boolean) {
    cr = value
}

internal fun SessionManager.setAvatar(value: String) {
    avatar = value
}
