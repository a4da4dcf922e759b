/*
 * Pairs a non-null status and msg with a FastLoginData payload that may be null.
 */
package com.torlavel.ph.data.remote

data class FastLoginResponse(
    val status: Int,
    val msg: String,
    val data: FastLoginData?
)
