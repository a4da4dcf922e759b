package com.torlavel.ph.data.remote

// Response wrapper for unlock verify id
data class UnlockVerifyIdResponse(
    val status: Int,
    val msg: String,
    val data: UnlockVerifyIdData?
)
