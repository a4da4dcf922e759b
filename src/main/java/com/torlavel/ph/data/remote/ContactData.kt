/*
 * One contact with a nullable full_name, phone, and integer relation.
 */
package com.torlavel.ph.data.remote

data class ContactData(
    val full_name: String?,
    val phone: String?,
    val relation: Int?
)
