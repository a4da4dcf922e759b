/*
 * Submits a new password and its repeat for a mobile number and otk, encrypting both first. Null
 * signals a failed key check or an exception.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.resetPwdSubmit(
    pwd: String,
    rpwd: String,
    mobile: String,
    otk: String
): CommonResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null
        val encPwd = encryptPassword(pwd)
        val encRPwd = encryptPassword(rpwd)
        val service = getUserService()
        // Mobile and otk come before the encrypted passwords here, unlike the parameter order.
        val r = service.resetPwdSubmit(mobile, otk, encPwd, encRPwd)
        return r
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
