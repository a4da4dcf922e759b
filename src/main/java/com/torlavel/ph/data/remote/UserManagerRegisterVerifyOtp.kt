/*
 * Submits a mobile number and OTP for registration verification. Null signals a failed key check
 * or a thrown exception.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.registerVerifyOtp(
    mobile: String,
    otp: String
): RegisterVerifyOtpResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null
        val service = getUserService()
        val r = service.registerVerifyOtp(mobile, otp)
        return r
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
