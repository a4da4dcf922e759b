package com.torlavel.ph.data.remote

// Response wrapper for unlock upload face
data class UnlockUploadFaceResponse(
    val status: Int,
    val msg: String,
    val data: UnlockUploadFaceData?
)
