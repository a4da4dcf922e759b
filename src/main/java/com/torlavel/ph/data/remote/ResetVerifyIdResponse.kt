/*
 * Wraps the reset ID reply as a status, a message and ResetVerifyIdData that may be null.
 */
package com.torlavel.ph.data.remote

data class ResetVerifyIdResponse(
    val status: Int,
    val msg: String,
    val data: ResetVerifyIdData?
)
