/*
 * Holds otk, id_num and id_num_type from a reset OTP check, each possibly null.
 */
package com.torlavel.ph.data.remote

data class ResetVerifyOtpData(
    val otk: String?,
    val id_num: String?,
    val id_num_type: String?
)
