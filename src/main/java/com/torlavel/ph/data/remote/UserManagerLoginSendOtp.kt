/*
 * Requests a login OTP for a mobile number through the user service. Null means the key check
 * failed or a call threw.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.loginSendOtp(
    mobile: String,
    otk: String
): CommonResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null
        val service = getUserService()
        val r = service.loginSendOtp(mobile, otk)
        return r
    } catch (e: Exception) {
        // Exceptions are printed rather than rethrown, so callers only ever see null.
        e.printStackTrace()
        return null
    }
}
