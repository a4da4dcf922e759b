/*
 * Logs out through the user service. Null means the key check failed or a call threw.
 */
package com.torlavel.ph.data.remote

suspend fun UserManager.logout(): CommonResponse? {
    try {
        if (!KeyExManager.ensureKeyReady())
            return null
        val service = getUserService()
        val r = service.logout()
        return r
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
