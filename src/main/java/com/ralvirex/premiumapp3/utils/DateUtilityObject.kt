package com.ralvirex.premiumapp3.utils

import java.util.Calendar
import java.util.TimeZone

object DateUtility {

    private const val WEEK_DAYS = 7

    /** Now, in [timeZone] or the device zone when null. */
    fun today(timeZone: TimeZone?): Calendar =
        if (timeZone != null) Calendar.getInstance(timeZone) else Calendar.getInstance()

    fun tomorrow(timeZone: TimeZone?): Calendar = today(timeZone).apply { add(Calendar.DAY_OF_YEAR, 1) }

    fun yesterday(timeZone: TimeZone?): Calendar = today(timeZone).apply { add(Calendar.DAY_OF_YEAR, -1) }

    /** Whole calendar days from [other] to [calendar]; negative when [calendar] is earlier. */
    fun getDaysBetween(calendar: Calendar, other: Calendar): Long = calendar.calendarDaysBetween(other)

    /**
     * TODAY, TOMORROW and YESTERDAY first; then WITHIN_7_DAYS for the next days of the coming
     * week, SAME_MONTH, SAME_YEAR and DISTANT.
     */
    fun getDateStatus(calendar: Calendar): DateStatus {
        val today = today(calendar.timeZone)
        val days = calendar.calendarDaysBetween(today)
        return when {
            calendar.isToday() -> DateStatus.TODAY
            calendar.isTomorrow() -> DateStatus.TOMORROW
            calendar.isYesterday() -> DateStatus.YESTERDAY
            days in 2 until WEEK_DAYS -> DateStatus.WITHIN_7_DAYS
            calendar.get(Calendar.YEAR) != today.get(Calendar.YEAR) -> DateStatus.DISTANT
            calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) -> DateStatus.SAME_MONTH
            else -> DateStatus.SAME_YEAR
        }
    }

    /** "st", "nd", "rd" or "th" for a day of the month: 1st, 2nd, 3rd, 11th, 22nd. */
    fun getDayOfMonthSuffix(day: Int): String = when {
        day in 11..13 -> "th"
        day % 10 == 1 -> "st"
        day % 10 == 2 -> "nd"
        day % 10 == 3 -> "rd"
        else -> "th"
    }
}
