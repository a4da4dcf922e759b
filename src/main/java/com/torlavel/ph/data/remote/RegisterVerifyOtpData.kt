/*
 * Carries the otk value from a registration OTP check, which may be null.
 */
package com.torlavel.ph.data.remote

data class RegisterVerifyOtpData(
    val otk: String?
)
