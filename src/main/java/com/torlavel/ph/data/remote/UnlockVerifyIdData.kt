package com.torlavel.ph.data.remote

// Nested data object for unlock verify id
data class UnlockVerifyIdData(
    val otk: String?,
    val left_try: Int?
)
