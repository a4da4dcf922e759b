/*
 * Pairs an integer status and a message with user info that may be null.
 */
package com.torlavel.ph.data.remote

data class UserInfoResponse(
    val status: Int,
    val msg: String,
    val data: UserInfoData?
)
