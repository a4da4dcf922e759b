package com.torlavel.ph.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object MoneyUtils {
    /**
     * Formats a numeric amount string into thousands-separated form (e.g. "2001" -> "2,001")
     * without introducing any decimals.
     */
    @JvmStatic
    fun formatAmount(amount: String?): String {
        // null becomes "", and a blank string is returned unchanged.
        if (amount.isNullOrBlank()) return amount ?: ""
        return try {
            // Validate the amount is a parseable number first
            BigDecimal(amount)
            
            // Split on decimal point to extract integer and fractional parts safely
            val parts = amount.split(".")
            val integerPart = parts[0]
            // Anything that is not a plain Long integer part, such as ".5", "1e3" or a value
            // beyond Long range, throws here and is returned as given.
            val longPart = integerPart.toLong()
            
            // Locale.US keeps "," as the grouping separator on any device locale.
            val symbols = DecimalFormatSymbols(Locale.US)
            val formatter = DecimalFormat("#,##0", symbols)
            // An integer part of "-0" parses to 0, so a negative amount gets its sign back: "-0.5" -> "-0.5".
            val formattedInteger = (if (longPart == 0L && BigDecimal(amount).signum() < 0) "-" else "") + formatter.format(longPart)
            
            // The fraction is appended exactly as typed: "1234567.891" -> "1,234,567.891".
            if (parts.size > 1) {
                "$formattedInteger.${parts[1]}"
            } else {
                formattedInteger
            }
        } catch (e: Exception) {
            amount
        }
    }
}
