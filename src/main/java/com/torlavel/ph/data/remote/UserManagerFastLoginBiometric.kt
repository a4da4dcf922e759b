/*
 * Quick login from the rtk and rs values; returns null if the key isn't ready or the call throws.
 */
package com.torlavel.ph.data.remote

suspend fun fastLoginBiometric(rtk: String, rs: String): FastLoginResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        return UserManager.userService.fastLoginBiometric(rtk, rs)
    } catch (e: Exception) { e.printStackTrace(); return null }
}
