/*
 * Wraps a registration OTP reply as a status, a message and RegisterVerifyOtpData that may be
 * null.
 */
package com.torlavel.ph.data.remote

data class RegisterVerifyOtpResponse(
    val status: Int,
    val msg: String,
    val data: RegisterVerifyOtpData?
)
