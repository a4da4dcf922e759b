package com.torlavel.ph.data.remote

// Nested data object for user check
data class UserCheckData(
    val pwd: Boolean,
    val lock: Boolean,
    val lock_time: String?,
    val lock_reason: String?
)
