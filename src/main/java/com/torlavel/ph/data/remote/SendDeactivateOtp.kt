/*
 * Asks the user service to send a deactivation OTP, returning null if the key check or the call
 * fails.
 */
package com.torlavel.ph.data.remote

suspend fun sendDeactivateOtp(): CommonResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.sendDeactivateOtp()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
