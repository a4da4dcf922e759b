/*
 * Quick login that sends the password through encryptPassword, together with rtk; returns null if
 * the key isn't ready or anything throws.
 */
package com.torlavel.ph.data.remote

suspend fun fastLoginPassword(pwd: String, rtk: String): FastLoginResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        return UserManager.userService.fastLoginPassword(UserManager.encryptPassword(pwd), rtk)
    } catch (e: Exception) { e.printStackTrace(); return null }
}
