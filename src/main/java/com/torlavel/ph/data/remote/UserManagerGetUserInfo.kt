/*
 * Fetches user info; returns null if the key isn't ready or the call throws.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.util.SessionManager

suspend fun getUserInfo(): UserInfoResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        val res = UserManager.userService.getUserInfo()
        // Status 1 refreshes the session avatar, storing an empty string when data or avatar is
        // null.
        if (res.status == 1) SessionManager.setAvatar(res.data?.avatar ?: "")
        return res
    } catch (e: Exception) { e.printStackTrace(); return null }
}
