/*
 * Minimal reply shape with only a status code and a message.
 */
package com.torlavel.ph.data.remote

data class CommonResponse(
    val status: Int,
    val msg: String
)
