package com.torlavel.ph.data.remote

/**
 * 贷款产品数据
 */
data class LoanProductData(
    val locked: Boolean?,
    val locked_reason: String?,
    val display_money: String?,
    val total_money: String?,
    val use_money: String?,
    val pre_approval: PreApprovalData?,
    val loan: LoanData?
)
