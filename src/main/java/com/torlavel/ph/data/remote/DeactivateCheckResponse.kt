/*
 * Pairs a non-null status and msg with a DeactivateCheckData payload that may be null.
 */
package com.torlavel.ph.data.remote

data class DeactivateCheckResponse(
    val status: Int,
    val msg: String,
    val data: DeactivateCheckData?
)
