/*
 * Password login that passes mobile first, then the password run through encryptPassword; any
 * failure yields null.
 */
package com.torlavel.ph.data.remote

suspend fun loginByPassword(pwd: String, mobile: String): LoginResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        return UserManager.userService.loginByPassword(mobile, UserManager.encryptPassword(pwd))
    } catch (e: Exception) { e.printStackTrace(); return null }
}
