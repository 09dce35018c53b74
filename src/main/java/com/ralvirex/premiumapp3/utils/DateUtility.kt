/*
 * Formats Calendar values as booking labels and list headers, and does day arithmetic and day
 * tests. The label functions ask DateUtility.getDateStatus which case a date falls in, then pick a
 * localised string resource, a weekday name, a month plus day suffix, or a short date. Formatting
 * goes through the private format helper, which applies an optional time zone to the formatter
 * built for that call. calendarDaysBetween, isSameDay and the isToday family compare calendar days
 * rather than elapsed time.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

private const val FORMAT_SHORT_MONTH_DAY = "MMM"

/**
 * Changes this calendar in place and returns it so calls can be chained.
 */
fun Calendar.setToMidnight(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

private fun getShortDateFormat(): DateFormat {
    return DateFormat.getDateInstance(DateFormat.SHORT)
}

private fun getShortTimeFormat(): DateFormat {
    return DateFormat.getTimeInstance(DateFormat.SHORT)
}

private fun getShortMonthFormat(): SimpleDateFormat {
    return SimpleDateFormat(FORMAT_SHORT_MONTH_DAY, Locale.getDefault())
}

/**
 * Both time formatters give identical output; the zone only applies when it is non-null.
 */
public fun Calendar.timeFormat(zone: TimeZone? = null): String {
    return format(getShortTimeFormat(), zone, this.time)
}

fun Calendar.bookingTimeFormat(zone: TimeZone? = null): String {
    return format(getShortTimeFormat(), zone, this.time)
}

fun Calendar.dateFormat(zone: TimeZone? = null): String {
    return format(getShortDateFormat(), zone, this.time)
}

//this is localised number and day with suffix eg. 8th
fun Calendar.dayNumberAndSuffix(): String {
    return "${this.dayNumber()}${dayOfMonthSuffix()}"
}

//this is localised number eg. 8
fun Calendar.dayNumber(): String {
    // Formats with the default locale so digits follow it, e.g. day 8 becomes "8".
    return String.format(Locale.getDefault(), "%d", get(Calendar.DAY_OF_MONTH))
}

//this is st,nd,rd,th
fun Calendar.dayOfMonthSuffix(): String {
    return DateUtility.getDayOfMonthSuffix(get(Calendar.DAY_OF_MONTH))
}

//this is localised day name eg. Saturday
fun Calendar.dayName(): String {
    // Falls back to an empty string when no display name is available.
    return getDisplayName(
        Calendar.DAY_OF_WEEK,
        Calendar.LONG,
        Locale.getDefault()
    ) ?: ""
}

/**
 * A null zone leaves the formatter on its default zone; a given zone is set on this formatter
 * before it formats.
 */
private fun format(dateFormatter: DateFormat, zone: TimeZone?, time: Date): String {
    zone?.let {
        dateFormatter.timeZone = zone
    }
    return dateFormatter.format(time)
}

/**
 * The date status decides the shape: the same month gives only "8th", the same year gives the
 * short month and the day, e.g. "Feb 8th", and capital picks between the two spellings of today
 * and tomorrow.
 */
fun Calendar.bookingDateFormat(timeZone: TimeZone? = null, capital: Boolean = true): String {

    return when (DateUtility.getDateStatus(this)) {
        DateStatus.SAME_MONTH -> {
            dayNumberAndSuffix()
        }
        DateStatus.SAME_YEAR -> {
            "${format(getShortMonthFormat(), timeZone, time)} ${dayNumberAndSuffix()}"
        }
        DateStatus.TODAY -> {
            if (capital) ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_today)
            else ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_today_low)
        }
        DateStatus.TOMORROW -> {
            if (capital) ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_tomorrow)
            else ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_tomorrow_low)
        }
        // These two cases ignore the timeZone argument and use the default short date.
        DateStatus.DISTANT, DateStatus.YESTERDAY -> {
            dateFormat()
        }
        DateStatus.WITHIN_7_DAYS -> {
            dayName()
        }
    }
}

//Day header before a bookings list eg.TOMORROW, Sun 8th, FEB 8th, JUN 8th, YESTERDAY, 21/03/2022
fun Calendar.listHeaderFormat(): String {

    // Here the month is formatted in the calendar's own zone, and every branch is uppercased with
    // Locale.ROOT so the result does not depend on locale casing rules.
    return  when (DateUtility.getDateStatus(this)) {
        DateStatus.TODAY -> ApplicationInstance.context.getString(R.string.booking_tag_today_uppercase)
        DateStatus.TOMORROW -> ApplicationInstance.context.getString(R.string.booking_tag_tomorrow_uppercase)
        DateStatus.WITHIN_7_DAYS -> "${dayName()} ${dayNumberAndSuffix()}"
        DateStatus.SAME_MONTH, DateStatus.SAME_YEAR -> "${format(getShortMonthFormat(), timeZone, time)} ${dayNumberAndSuffix()}"
        DateStatus.YESTERDAY -> ApplicationInstance.context.getString(R.string.booking_tag_yesterday_uppercase)
        DateStatus.DISTANT -> dateFormat()
    }.uppercase(Locale.ROOT)
}

/**
 * Copies only year, month and day into UTC calendars at midnight, so daylight-saving shifts cannot
 * skew the count. For example, the 10th minus the 8th gives 2, and the result is negative when
 * this date is earlier.
 */
public fun Calendar.calendarDaysBetween(otherDate: Calendar): Long {
    val thisClone = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    val otherClone = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // Zeroing first clears milliseconds, because set does not reset them.
    thisClone.timeInMillis = 0
    otherClone.timeInMillis = 0
    thisClone.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    otherClone.set(
        otherDate.get(Calendar.YEAR),
        otherDate.get(Calendar.MONTH),
        otherDate.get(Calendar.DAY_OF_MONTH),
        0,
        0,
        0
    )
    return TimeUnit.MILLISECONDS.toDays(thisClone.timeInMillis - otherClone.timeInMillis)
}

/**
 * A null date gives null; otherwise the calendar takes today's zone and then this date's instant.
 */
fun Date?.toCalendar(timeZone: TimeZone? = null): Calendar? {
    this?.let {
        val cal = DateUtility.today(timeZone)
        cal.time = this
        return cal
    }
    return null
}

//whether general - from, later or asap
val Calendar?.isAsap: Boolean
    get() = if (this != null) {
        // Anything under five whole minutes ahead counts, including past times: 4 min 59 s
        // truncates to 4, which gives true.
        TimeUnit.MILLISECONDS.toMinutes(this.timeInMillis - System.currentTimeMillis()) < 5
    } else {
        true
    }


fun Calendar.isToday() = this.isSameDay(DateUtility.today(this.timeZone))
fun Calendar.isTomorrow() = this.isSameDay(DateUtility.tomorrow(this.timeZone))
fun Calendar.isYesterday() = this.isSameDay(DateUtility.yesterday(this.timeZone))

/**
 * Compares each field in each calendar's own zone, with no conversion between zones.
 */
fun Calendar.isSameDay(other: Calendar): Boolean {
    return (other.get(Calendar.DAY_OF_YEAR) == this.get(Calendar.DAY_OF_YEAR)
            && other.get(Calendar.YEAR) == this.get(Calendar.YEAR))
}
