/*
 * Uploads three JPEG images, two action codes and four timestamps to the face recognition service
 * and returns its response. It returns null if the key check fails, and catches any file or
 * network exception, prints it and returns null.
 */
package com.torlavel.ph.data.remote

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun faceRecognition(
    img1: File, img2: File, faceImg: File,
    act1: Int, act2: Int, ts1: Long, ts2: Long, startTs: Long, endTs: Long
): FaceRecognitionResponse? {
    try {
        // Nothing is built or sent until the key check passes.
        if (!KeyExManager.ensureKeyReady()) return null
        val i1 = MultipartBody.Part.createFormData("face_img_1", img1.name, img1.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        val i2 = MultipartBody.Part.createFormData("face_img_2", img2.name, img2.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        val fi = MultipartBody.Part.createFormData("face_img", faceImg.name, faceImg.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        return UserManager.userService.faceRecognition(i1, i2, act1, act2, fi, ts1, ts2, startTs, endTs)
    } catch (e: Exception) { e.printStackTrace(); return null }
}
