/*
 * Holds one nullable Int, cool_off_days, used as DeactivateCheckResponse's payload.
 */
package com.torlavel.ph.data.remote

data class DeactivateCheckData(
    val cool_off_days: Int?
)
