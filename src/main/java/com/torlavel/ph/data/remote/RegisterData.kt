/*
 * Holds the atk, rtk and mobile values of a registration reply, each possibly null.
 */
package com.torlavel.ph.data.remote

data class RegisterData(
    val atk: String?,
    val rtk: String?,
    val mobile: String?
)
