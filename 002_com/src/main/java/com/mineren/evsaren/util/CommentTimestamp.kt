/*
 * Closed set of comment time forms, either relative counts or an absolute date and time.
 */
package com.mineren.evsaren.util

import kotlinx.datetime.Month

sealed interface CommentTimestamp {
    data object JustNow : CommentTimestamp
    data class MinutesAgo(val minutes: Int) : CommentTimestamp
    data class HoursAgo(val hours: Int) : CommentTimestamp
    data object Yesterday : CommentTimestamp
    /**
     * The time uses a 12-hour clock, and isPm picks the half of the day.
     */
    data class AbsoluteDateTime(
        val month: Month,
        val day: Int,
        val hour12: Int,
        val minute: Int,
        val isPm: Boolean,
    ) : CommentTimestamp
}
