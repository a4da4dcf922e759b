package com.torlavel.ph.data.remote

// Response wrapper for unlock verify OTP
data class UnlockVerifyOtpResponse(
    val status: Int,
    val msg: String,
    val data: UnlockVerifyOtpData?
)
