package com.torlavel.ph.ui.model

import com.torlavel.ph.data.remote.LoanProductData

/**
 * 贷款列表 UI 数据类
 *
 * 包含 [LoanType] 和对应的 [LoanProductData]
 */
data class LoanProductItem(
    val type: LoanType,
    val data: LoanProductData
)
