/*
 * Shape of a biometric bind reply: status, message, and optional token data.
 */
package com.torlavel.ph.data.remote

data class BiometricBindResponse(
    val status: Int,
    val msg: String,
    val data: BiometricBindData?
)
