package com.torlavel.ph.data.remote

/**
 * 贷款产品配置响应
 */
data class LoanProductConfigResponse(
    val status: Int,
    val msg: String,
    val data: LoanProductConfigData?
)
