/*
 * Closed set of check-in time cases: some carry a clock hour or calendar date, others carry no
 * data, so a when over them can be exhaustive.
 */
package com.mineren.evsaren.util

import kotlinx.datetime.Month

sealed interface CheckInTimestamp {
    data object Now : CheckInTimestamp
    /**
     * The hour uses a 12-hour clock, with isPm choosing the half of the day.
     */
    data class SinceClockTime(val hour12: Int, val isPm: Boolean) : CheckInTimestamp
    data object SinceYesterday : CheckInTimestamp
    data class SinceDate(val month: Month, val day: Int) : CheckInTimestamp
    data object Recently : CheckInTimestamp
    data object Today : CheckInTimestamp
    data object Yesterday : CheckInTimestamp
    data class OnDate(val month: Month, val day: Int) : CheckInTimestamp
}
