/*
 * Registers a mobile number with a password, its repeat and otk, passing both passwords through
 * encryptPassword before the service call.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.register(
    pwd: String,
    rpwd: String,
    mobile: String,
    otk: String
): RegisterResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null

        val encPwd = encryptPassword(pwd)
        val encRPwd = encryptPassword(rpwd)

        val service = getUserService()
        // The service takes mobile first, not last as in this function's parameters.
        val r = service.register(mobile, encPwd, encRPwd, otk)
        return r
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
