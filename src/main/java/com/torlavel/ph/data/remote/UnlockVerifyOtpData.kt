package com.torlavel.ph.data.remote

// Nested data object for unlock verify OTP
data class UnlockVerifyOtpData(
    val otk: String?,
    val id_num: String?,
    val id_num_type: String?
)
