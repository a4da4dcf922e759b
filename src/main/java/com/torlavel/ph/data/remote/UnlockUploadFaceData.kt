/*
 * Carries the optional otk returned by the face upload unlock call.
 */
package com.torlavel.ph.data.remote

data class UnlockUploadFaceData(
    val otk: String?
)
