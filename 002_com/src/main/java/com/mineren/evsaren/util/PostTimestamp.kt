/*
 * Closed set of post time forms; only OnDate carries data, a month and day with no year.
 */
package com.mineren.evsaren.util

import kotlinx.datetime.Month

sealed interface PostTimestamp {
    data object JustNow : PostTimestamp
    data object Recently : PostTimestamp
    data object Today : PostTimestamp
    data object Yesterday : PostTimestamp
    data class OnDate(val month: Month, val day: Int) : PostTimestamp
}
