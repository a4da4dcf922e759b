package com.torlavel.ph.data.remote

/**
 * 贷款产品配置数据
 */
data class LoanProductConfigData(
    val home_show: String?,
    val cr: Boolean?,
    val clt: Boolean?,
    val credit_loan: LoanProductData?,
    val personal_loan: LoanProductData?,
    val business_loan: LoanProductData?
)
