/*
 * Checks MoneyUtils.formatAmount: commas go into the integer part only and the fraction stays as
 * typed, while null gives an empty string and text that is not a plain amount, such as "abc" or
 * "1e3", comes back unchanged.
 */
package com.torlavel.ph.util

import org.junit.Assert.assertEquals
import org.junit.Test

class MoneyUtilsTest {
    @Test
    fun groupsTheIntegerPartAndKeepsTheFractionAsTyped() {
        assertEquals("2,001", MoneyUtils.formatAmount("2001"))
        assertEquals("1,234,567.891", MoneyUtils.formatAmount("1234567.891"))
    }

    @Test
    fun returnsInputThatIsNotAPlainAmountUnchanged() {
        assertEquals("", MoneyUtils.formatAmount(null))
        assertEquals("abc", MoneyUtils.formatAmount("abc"))
        assertEquals("1e3", MoneyUtils.formatAmount("1e3"))
    }
}
