/*
 * Holds five nullable fields, so callers must handle any of them being absent.
 */
package com.torlavel.ph.data.remote

data class FastLoginData(
    val atk: String?,
    val rtk: String?,
    val left_try: Int?,
    val lock_time: String?,
    val lock_reason: String?
)
