/*
 * Pairs a non-null status and msg with a FaceRecognitionData payload that may be null.
 */
package com.torlavel.ph.data.remote

data class FaceRecognitionResponse(
    val status: Int,
    val msg: String,
    val data: FaceRecognitionData?
)
