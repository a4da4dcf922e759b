/*
 * Submits the account-unlock OTP; a failed key check or a thrown exception both yield null.
 */
package com.torlavel.ph.data.remote

/** 封号 OTP 验证 */
suspend fun unlockVerifyOtp(
    mobile: String,
    otp: String
): UnlockVerifyOtpResponse? = try {
    if (!KeyExManager.ensureKeyReady()) null else
        UserManager.userService.unlockVerifyOtp(mobile, otp)
} catch (e: Exception) { e.printStackTrace(); null }
