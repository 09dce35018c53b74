package com.ralvirex.premiumapp3.utils

/** Where a date lies relative to today. */
enum class DateStatus {
    SAME_MONTH,
    SAME_YEAR,
    TODAY,
    TOMORROW,
    DISTANT,
    YESTERDAY,
    WITHIN_7_DAYS
}
