/*
 * Logs in with a mobile number and OTP; returns null if the key isn't ready or an exception is
 * caught.
 */
package com.torlavel.ph.data.remote

suspend fun loginByOtp(mobile: String, otp: String): LoginResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        return UserManager.userService.loginByOtp(mobile, otp)
    } catch (e: Exception) { e.printStackTrace(); return null }
}
