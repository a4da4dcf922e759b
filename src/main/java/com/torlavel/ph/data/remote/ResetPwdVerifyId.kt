/*
 * Sends the mobile number, digits and otk to the user service's ID check for a password reset.
 */
package com.torlavel.ph.data.remote

suspend fun resetPwdVerifyId(mobile: String, digits: String, otk: String): ResetVerifyIdResponse? {
    return try {
        // A false key check returns null without calling the service.
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.resetPwdVerifyId(mobile, digits, otk)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
