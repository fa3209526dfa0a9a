/*
 * Checks which label each of the post, comment and check-in timestamp formatters returns for times
 * built in UTC, all measured against one fixed "now". Every case passes the same UTC zone to the
 * formatter, so the results do not depend on the machine's zone.
 */
package com.mineren.evsaren.util

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

class TimestampFormattingTest {
    private val utc = TimeZone.UTC
    /**
     * Converts a UTC wall-clock time in 2026 to epoch milliseconds, which is the form the
     * formatters take.
     */
    private fun at(month: Int, day: Int, hour: Int, minute: Int = 0): Long =
        LocalDateTime(2026, month, day, hour, minute).toInstant(utc).toEpochMilliseconds()

    /**
     * 15:30 on 10 March; at(3, 10, 15, 0) is therefore 30 minutes earlier.
     */
    private val now = at(3, 10, 15, 30)

    @Test
    fun postLabelsFollowAgeThenCalendarDay() {
        assertEquals(PostTimestamp.JustNow, formatPostTimestamp(now - 30_000, now, utc))
        assertEquals(PostTimestamp.Recently, formatPostTimestamp(at(3, 10, 15, 0), now, utc))
        assertEquals(PostTimestamp.Today, formatPostTimestamp(at(3, 10, 1), now, utc))
        // 23:00 on the 9th is only 16.5 hours before now, yet it gives Yesterday, so the label
        // follows the calendar day and not a 24-hour window.
        assertEquals(PostTimestamp.Yesterday, formatPostTimestamp(at(3, 9, 23), now, utc))
        assertEquals(PostTimestamp.OnDate(Month.MARCH, 8), formatPostTimestamp(at(3, 8, 23), now, utc))
    }

    @Test
    fun commentLabelsCountMinutesAndHours() {
        assertEquals(CommentTimestamp.MinutesAgo(5), formatCommentTimestamp(at(3, 10, 15, 25), now, utc))
        // 12:00 is 3.5 hours before 15:30 and gives HoursAgo(3), so part hours are dropped.
        assertEquals(CommentTimestamp.HoursAgo(3), formatCommentTimestamp(at(3, 10, 12, 0), now, utc))
        assertEquals(CommentTimestamp.Yesterday, formatCommentTimestamp(at(3, 9, 20), now, utc))
        // Midnight reads as 12 AM.
        assertEquals(
            CommentTimestamp.AbsoluteDateTime(Month.MARCH, 1, 12, 5, false),
            formatCommentTimestamp(at(3, 1, 0, 5), now, utc),
        )
    }

    @Test
    fun checkInLabelsDependOnWhetherTheUserLeft() {
        assertEquals(CheckInTimestamp.Now, formatCheckInTimestamp(now - 10_000, null, now, utc))
        // 13:00 comes back as hour 1 with the flag true, just as 00:05 below comes back as 12 with
        // false.
        assertEquals(CheckInTimestamp.SinceClockTime(1, true), formatCheckInTimestamp(at(3, 10, 13), null, now, utc))
        assertEquals(CheckInTimestamp.SinceYesterday, formatCheckInTimestamp(at(3, 9, 22), null, now, utc))
        // An ended check-in is dated by when the user left, not when they arrived.
        assertEquals(CheckInTimestamp.Recently, formatCheckInTimestamp(at(3, 8, 9), at(3, 10, 15), now, utc))
        assertEquals(CheckInTimestamp.Yesterday, formatCheckInTimestamp(at(3, 8, 9), at(3, 9, 18), now, utc))
    }
}
