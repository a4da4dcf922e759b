package com.torlavel.ph.data.remote

/**
 * 预审批数据
 */
data class PreApprovalData(
    val apply_status: Int?,
    val reapply: Boolean?
)
