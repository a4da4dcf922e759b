/*
 * Wraps the reset face-upload reply as a status, a message and ResetUploadFaceData that may be
 * null.
 */
package com.torlavel.ph.data.remote

data class ResetUploadFaceResponse(
    val status: Int,
    val msg: String,
    val data: ResetUploadFaceData?
)
