/*
 * Submits the deactivation OTP and returns the service's check result, or null if the key check or
 * the call fails.
 */
package com.torlavel.ph.data.remote

suspend fun submitDeactivation(otp: String): DeactivateCheckResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.submitDeactivation(otp)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
