/*
 * Submits the account-unlock ID-digits check and returns null on any failure.
 */
package com.torlavel.ph.data.remote

/** 封号证件验证 */
suspend fun unlockVerifyId(
    mobile: String,
    digits: String,
    otk: String
): UnlockVerifyIdResponse? = try {
    // If ensureKeyReady returns false, the request is never sent.
    if (!KeyExManager.ensureKeyReady()) null else
        UserManager.userService.unlockVerifyId(mobile, digits, otk)
} catch (e: Exception) { e.printStackTrace(); null }
