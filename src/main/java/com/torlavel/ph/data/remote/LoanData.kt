/*
 * Loan record fields; every field is nullable, so any may be absent.
 */
package com.torlavel.ph.data.remote

data class LoanData(
    val credit_no: String?,
    val due_date: String?,
    val current_should_pay: String?,
    val loan_amount: String?,
    val apply_date: String?,
    val apply_status: Int?
)
