package com.torlavel.ph.data.remote

/**
 * 登录数据
 */
data class LoginData(
    val left_try: Int?,
    val lock_time: String?,
    val lock_reason: String?,
    val otk: String?,
    val atk: String?,
    val rtk: String?
)
