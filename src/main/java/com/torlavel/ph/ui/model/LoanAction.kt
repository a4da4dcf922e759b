package com.torlavel.ph.ui.model

/**
 * 贷款操作类型
 */
enum class LoanAction {
    /**
     * Declaration order fixes each ordinal; reordering shifts those values.
     */
    PAY_BILLS,      // 结清账单
    VIEW_DETAIL,    // 查看详情
    QR_PAY,         // 扫码支付
    WITHDRAW        // 提现
}
