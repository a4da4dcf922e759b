/*
 * Submits the OTP for a mobile number's password reset; null covers both a failed key check and
 * any thrown exception.
 */
package com.torlavel.ph.data.remote

suspend fun resetPwdVerifyOtp(mobile: String, otp: String): ResetVerifyOtpResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.resetPwdVerifyOtp(mobile, otp)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
