/*
 * Encrypts both password fields and sends them with the mobile number and otk to reset the
 * password for unlocking, returning null on any failure.
 */
package com.torlavel.ph.data.remote

suspend fun unlockResetPwd(pwd: String, rpwd: String, mobile: String, otk: String): CommonResponse? {
    return try {
        if (!KeyExManager.ensureKeyReady()) return null
        // Encrypt the passwords before sending them.
        val encryptedPwd = UserManager.encryptPassword(pwd)
        val encryptedRpwd = UserManager.encryptPassword(rpwd)
        val api = UserManager.userService
        // The service takes mobile and otk before the passwords, unlike this function's parameter
        // order.
        api.unlockResetPwd(mobile, otk, encryptedPwd, encryptedRpwd)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
