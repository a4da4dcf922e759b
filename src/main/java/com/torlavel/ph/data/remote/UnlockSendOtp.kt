/*
 * Requests an unlock OTP for the given mobile number, returning the service response or null if
 * the key check or the call fails.
 */
package com.torlavel.ph.data.remote

suspend fun unlockSendOtp(mobile: String): CommonResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.unlockSendOtp(mobile)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
