/*
 * Holds otk and left_try from the reset ID check, and either may be null.
 */
package com.torlavel.ph.data.remote

data class ResetVerifyIdData(
    val otk: String?,
    val left_try: Int?
)
