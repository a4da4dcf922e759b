/*
 * Holds the nullable atk and rtk strings from a biometric bind reply.
 */
package com.torlavel.ph.data.remote

data class BiometricBindData(
    val atk: String?,
    val rtk: String?
)
