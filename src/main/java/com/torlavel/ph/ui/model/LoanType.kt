/*
 * Maps loan keys to entries: fromKey returns the entry whose key matches exactly, and a null or
 * unknown key such as "car_loan" gives CREDIT.
 */
package com.torlavel.ph.ui.model

/**
 * 贷款产品类型
 *
 * @param key 用于 [Companion.fromKey] 查找的标识
 */
enum class LoanType(val key: String) {
    CREDIT("credit_loan"),
    PERSONAL("personal_loan"),
    BUSINESS("business_loan"),
    BOTTOM_CARD("bottom_card");

    companion object {
        fun fromKey(key: String?): LoanType {
            return LoanType.entries.find { it.key == key } ?: CREDIT
        }
    }
}
