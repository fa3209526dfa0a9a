package com.mineren.evsaren.util

import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toLocalDateTime

private const val MINUTE_MILLIS = 60_000L
private const val HOUR_MILLIS = 60 * MINUTE_MILLIS

private fun Long.toLocal(timeZone: TimeZone): LocalDateTime =
    Instant.fromEpochMilliseconds(this).toLocalDateTime(timeZone)

/** Calendar days from the day of [millis] to the day of [nowMillis]: 0 is today, 1 yesterday. */
private fun daysBefore(millis: Long, nowMillis: Long, timeZone: TimeZone): Int =
    millis.toLocal(timeZone).date.daysUntil(nowMillis.toLocal(timeZone).date)

private val LocalDateTime.hour12: Int get() = if (hour % 12 == 0) 12 else hour % 12

/**
 * Under a minute old is JustNow, under an hour Recently, then Today or Yesterday by calendar day
 * in [timeZone], and older posts show their date. A time in the future counts as JustNow.
 */
fun formatPostTimestamp(
    timestampMillis: Long,
    nowMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): PostTimestamp {
    val age = nowMillis - timestampMillis
    val days = daysBefore(timestampMillis, nowMillis, timeZone)
    return when {
        age < MINUTE_MILLIS -> PostTimestamp.JustNow
        age < HOUR_MILLIS -> PostTimestamp.Recently
        days <= 0 -> PostTimestamp.Today
        days == 1 -> PostTimestamp.Yesterday
        else -> timestampMillis.toLocal(timeZone).let { PostTimestamp.OnDate(it.month, it.day) }
    }
}

/**
 * Under a minute is JustNow, under an hour MinutesAgo, the rest of today HoursAgo, then
 * Yesterday, and older comments show date and time.
 */
fun formatCommentTimestamp(
    timestampMillis: Long,
    nowMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): CommentTimestamp {
    val age = nowMillis - timestampMillis
    val days = daysBefore(timestampMillis, nowMillis, timeZone)
    return when {
        age < MINUTE_MILLIS -> CommentTimestamp.JustNow
        age < HOUR_MILLIS -> CommentTimestamp.MinutesAgo((age / MINUTE_MILLIS).toInt())
        days <= 0 -> CommentTimestamp.HoursAgo((age / HOUR_MILLIS).toInt())
        days == 1 -> CommentTimestamp.Yesterday
        else -> timestampMillis.toLocal(timeZone).let {
            CommentTimestamp.AbsoluteDateTime(it.month, it.day, it.hour12, it.minute, it.hour >= 12)
        }
    }
}

/**
 * A check-in still in progress ([exitedAtMillis] null) reads from when it began: Now for the first
 * minute, then since a clock time today, since yesterday, or since a date. An ended one reads from
 * when the user left: Recently within the hour, then Today, Yesterday or the date.
 */
fun formatCheckInTimestamp(
    checkedInAtMillis: Long,
    exitedAtMillis: Long?,
    nowMillis: Long,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): CheckInTimestamp {
    if (exitedAtMillis != null) {
        val days = daysBefore(exitedAtMillis, nowMillis, timeZone)
        return when {
            nowMillis - exitedAtMillis < HOUR_MILLIS -> CheckInTimestamp.Recently
            days <= 0 -> CheckInTimestamp.Today
            days == 1 -> CheckInTimestamp.Yesterday
            else -> exitedAtMillis.toLocal(timeZone).let { CheckInTimestamp.OnDate(it.month, it.day) }
        }
    }
    val since = checkedInAtMillis.toLocal(timeZone)
    val days = daysBefore(checkedInAtMillis, nowMillis, timeZone)
    return when {
        nowMillis - checkedInAtMillis < MINUTE_MILLIS -> CheckInTimestamp.Now
        days <= 0 -> CheckInTimestamp.SinceClockTime(since.hour12, since.hour >= 12)
        days == 1 -> CheckInTimestamp.SinceYesterday
        else -> CheckInTimestamp.SinceDate(since.month, since.day)
    }
}
