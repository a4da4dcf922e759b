package com.torlavel.ph.data.remote

/**
 * 登录响应
 */
data class LoginResponse(
    val status: Int,
    val msg: String,
    val data: LoginData?
)
