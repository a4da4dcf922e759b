/*
 * Wraps a registration reply as an integer status, a message and RegisterData that may be null.
 */
package com.torlavel.ph.data.remote

data class RegisterResponse(
    val status: Int,
    val msg: String,
    val data: RegisterData?
)
