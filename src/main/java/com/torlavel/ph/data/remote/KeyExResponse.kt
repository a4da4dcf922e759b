/*
 * Key exchange reply; status 1 with non-null data means success.
 */
package com.torlavel.ph.data.remote

data class KeyExResponse(
    val status: Int,
    val msg: String,
    val data: KeyExData?
)
