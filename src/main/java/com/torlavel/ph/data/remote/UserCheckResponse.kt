package com.torlavel.ph.data.remote

// Response wrapper for user check
data class UserCheckResponse(
    val status: Int,
    val msg: String,
    val data: UserCheckData?
)
