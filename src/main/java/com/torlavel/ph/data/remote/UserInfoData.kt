/*
 * Holds a user's optional avatar string and customer details; either field may be null.
 */
package com.torlavel.ph.data.remote

data class UserInfoData(
    val avatar: String?,
    val customer: CustomerData?
)
