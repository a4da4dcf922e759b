/*
 * Sends the mobile number, faceId and otk to the user service's face check for a password reset,
 * returning null if the key check fails or any exception is thrown.
 */
package com.torlavel.ph.data.remote

suspend fun resetPwdVerifyFace(mobile: String, faceId: String, otk: String): ResetUploadFaceResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        val api = UserManager.userService
        api.resetPwdVerifyFace(mobile, faceId, otk)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
