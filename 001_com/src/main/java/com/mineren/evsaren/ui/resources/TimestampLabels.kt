/*
 * Turns the comment, post and check-in timestamp cases into display strings taken from the
 * generated string resources. Each label() extension is a composable `when` over one timestamp
 * type; because it is an expression with no else branch, it must cover every case, so a new case
 * stops compiling until a branch is added here. Fixed cases read one string key. Counted cases go
 * through pluralRes with the count. Dated cases build a template from text produced by the shared
 * meridiem and monthShort helpers. All of these read resources through stringResource, so they can
 * only be called from composition.
 */
package com.mineren.evsaren.ui.resources

import androidx.compose.runtime.Composable
import com.mineren.evsaren.util.CheckInTimestamp
import com.mineren.evsaren.util.CommentTimestamp
import com.mineren.evsaren.util.PostTimestamp
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.checkin_since_date
import evsaren.compose_ui.generated.resources.checkin_since_time
import evsaren.compose_ui.generated.resources.checkin_since_yesterday
import evsaren.compose_ui.generated.resources.date_short
import evsaren.compose_ui.generated.resources.month_short_apr
import evsaren.compose_ui.generated.resources.month_short_aug
import evsaren.compose_ui.generated.resources.month_short_dec
import evsaren.compose_ui.generated.resources.month_short_feb
import evsaren.compose_ui.generated.resources.month_short_jan
import evsaren.compose_ui.generated.resources.month_short_jul
import evsaren.compose_ui.generated.resources.month_short_jun
import evsaren.compose_ui.generated.resources.month_short_mar
import evsaren.compose_ui.generated.resources.month_short_may
import evsaren.compose_ui.generated.resources.month_short_nov
import evsaren.compose_ui.generated.resources.month_short_oct
import evsaren.compose_ui.generated.resources.month_short_sep
import evsaren.compose_ui.generated.resources.time_am
import evsaren.compose_ui.generated.resources.time_date_at_time
import evsaren.compose_ui.generated.resources.time_hours_ago
import evsaren.compose_ui.generated.resources.time_just_now
import evsaren.compose_ui.generated.resources.time_minutes_ago
import evsaren.compose_ui.generated.resources.time_now
import evsaren.compose_ui.generated.resources.time_pm
import evsaren.compose_ui.generated.resources.time_recently
import evsaren.compose_ui.generated.resources.time_today
import evsaren.compose_ui.generated.resources.time_yesterday
import kotlinx.datetime.Month
import org.jetbrains.compose.resources.stringResource

/**
 * The minute is left-padded with '0' to this width: minute 5 becomes "05" and minute 45 stays
 * "45". The hour is not padded, so 9:05 pm gives hour "9" and minute "05".
 */
private const val MINUTE_PAD_WIDTH = 2

/**
 * MinutesAgo and HoursAgo hand pluralRes the count twice, as the number and again as text.
 */
@Composable
fun CommentTimestamp.label(): String = when (this) {
    CommentTimestamp.JustNow -> stringResource(Res.string.time_just_now)
    is CommentTimestamp.MinutesAgo ->
        pluralRes(Res.plurals.time_minutes_ago, minutes, minutes.toString())
    is CommentTimestamp.HoursAgo ->
        pluralRes(Res.plurals.time_hours_ago, hours, hours.toString())
    // The AbsoluteDateTime branch below fills time_date_at_time with five arguments in this order:
    // month abbreviation, day, 12-hour hour, padded minute and the am/pm word. Every translation
    // of that key has to use them by those positions.
    CommentTimestamp.Yesterday -> stringResource(Res.string.time_yesterday)
    is CommentTimestamp.AbsoluteDateTime -> stringRes(
        Res.string.time_date_at_time,
        monthShort(month),
        day.toString(),
        hour12.toString(),
        minute.toString().padStart(MINUTE_PAD_WIDTH, '0'),
        meridiem(isPm),
    )
}

/**
 * Post labels carry no time of day. OnDate shares the date_short key and its month-then-day
 * argument order with CheckInTimestamp.OnDate.
 */
@Composable
fun PostTimestamp.label(): String = when (this) {
    PostTimestamp.JustNow -> stringResource(Res.string.time_just_now)
    PostTimestamp.Recently -> stringResource(Res.string.time_recently)
    PostTimestamp.Today -> stringResource(Res.string.time_today)
    PostTimestamp.Yesterday -> stringResource(Res.string.time_yesterday)
    is PostTimestamp.OnDate -> stringRes(
        Res.string.date_short,
        monthShort(month),
        day.toString(),
    )
}

/**
 * Only the Since cases use checkin-specific keys. Now, Recently, Today, Yesterday and OnDate reuse
 * the general keys, so changing one of those strings also changes comment or post labels.
 */
@Composable
fun CheckInTimestamp.label(): String = when (this) {
    // SinceClockTime passes only the hour and am/pm to its template, with no minute.
    CheckInTimestamp.Now -> stringResource(Res.string.time_now)
    is CheckInTimestamp.SinceClockTime -> stringRes(
        Res.string.checkin_since_time,
        hour12.toString(),
        meridiem(isPm),
    )
    CheckInTimestamp.SinceYesterday -> stringResource(Res.string.checkin_since_yesterday)
    is CheckInTimestamp.SinceDate -> stringRes(
        Res.string.checkin_since_date,
        monthShort(month),
        day.toString(),
    )
    CheckInTimestamp.Recently -> stringResource(Res.string.time_recently)
    CheckInTimestamp.Today -> stringResource(Res.string.time_today)
    CheckInTimestamp.Yesterday -> stringResource(Res.string.time_yesterday)
    is CheckInTimestamp.OnDate -> stringRes(
        Res.string.date_short,
        monthShort(month),
        day.toString(),
    )
}

/**
 * The am/pm word comes from a string key rather than a fixed literal, so each locale supplies its
 * own marker.
 */
@Composable
private fun meridiem(isPm: Boolean): String =
    stringResource(if (isPm) Res.string.time_pm else Res.string.time_am)

// One string key per month, so each short month name is translated on its own.
@Composable
private fun monthShort(month: Month): String = when (month) {
    Month.JANUARY -> stringResource(Res.string.month_short_jan)
    Month.FEBRUARY -> stringResource(Res.string.month_short_feb)
    Month.MARCH -> stringResource(Res.string.month_short_mar)
    Month.APRIL -> stringResource(Res.string.month_short_apr)
    Month.MAY -> stringResource(Res.string.month_short_may)
    Month.JUNE -> stringResource(Res.string.month_short_jun)
    Month.JULY -> stringResource(Res.string.month_short_jul)
    Month.AUGUST -> stringResource(Res.string.month_short_aug)
    Month.SEPTEMBER -> stringResource(Res.string.month_short_sep)
    Month.OCTOBER -> stringResource(Res.string.month_short_oct)
    Month.NOVEMBER -> stringResource(Res.string.month_short_nov)
    Month.DECEMBER -> stringResource(Res.string.month_short_dec)
}
