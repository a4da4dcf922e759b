/*
 * Requests a registration OTP for a mobile number. Null signals a failed key check or a thrown
 * exception.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.registerSendOtp(mobile: String): CommonResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null
        val service = getUserService()
        val r = service.registerSendOtp(mobile)
        return r
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
