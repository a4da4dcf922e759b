/*
 * Sends the account-unlock face check and returns null if key setup fails or the call throws.
 */
package com.torlavel.ph.data.remote

/** 封号人脸验证 */
suspend fun unlockVerifyFace(
    mobile: String,
    faceId: String,
    otk: String
): UnlockUploadFaceResponse? = try {
    if (!KeyExManager.ensureKeyReady()) null else
        UserManager.userService.unlockVerifyFace(mobile, faceId, otk)
} catch (e: Exception) { e.printStackTrace(); null }
