/*
 * Carries a nullable face_id string and a nullable Int status, so either may be absent.
 */
package com.torlavel.ph.data.remote

data class FaceRecognitionData(
    val face_id: String?,
    val status: Int?
)
