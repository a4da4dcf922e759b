/*
 * Fetches the loan product config for a product type; returns null if the key isn't ready or the
 * call throws.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.util.SessionManager

suspend fun getLoanProductConfig(pType: Int): LoanProductConfigResponse? {
    try {
        if (!KeyExManager.ensureKeyReady()) return null
        val res = UserManager.userService.getLoanProductConfig(pType)
        // Only status 1 updates the session cr flag; a missing data or cr stores false.
        if (res.status == 1) SessionManager.setCr(res.data?.cr ?: false)
        return res
    } catch (e: Exception) { e.printStackTrace(); return null }
}
