/*
 * Holds two non-null strings, ak and kv, plus a non-null Long expired_time.
 */
package com.torlavel.ph.data.remote

data class KeyExData(
    val ak: String,
    val kv: String,
    val expired_time: Long
)
