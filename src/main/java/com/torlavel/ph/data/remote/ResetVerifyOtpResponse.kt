/*
 * Wraps the reset OTP reply as a status, a message and ResetVerifyOtpData that may be null.
 */
package com.torlavel.ph.data.remote

data class ResetVerifyOtpResponse(
    val status: Int,
    val msg: String,
    val data: ResetVerifyOtpData?
)
