/*
 * Defines localized strings as lazily built extension properties on Res.string, plus a function
 * that registers them in a map by key. Each property builds one StringResource whose id is
 * "string:" followed by its key. Its items point into strings.commonMain.cvr under the MD prefix:
 * one item for es, one for pt, and one with no qualifier that the library falls back to when the
 * language matches neither. An item gives a file and a byte range in it as an offset and a size.
 * In each of the three files, one record's offset plus its size plus one is the offset of the next
 * record, so neighbouring records sit one byte apart. The file-level opt-in covers the uses of
 * APIs marked InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix that is joined with "values/", "values-es/" or "values-pt/" in every item below, so
 * each item resolves to a strings.commonMain.cvr inside this resource directory. Changing it
 * redirects every lookup in this set at once, and because it is private no other file reads it.
 */
private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"

@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each key string must equal the key argument of the property it maps to; a mismatch would
  // register the resource under a name that key lookups never ask for.
  map.put("month_short_may", Res.string.month_short_may)
  map.put("month_short_nov", Res.string.month_short_nov)
  map.put("month_short_oct", Res.string.month_short_oct)
  map.put("month_short_sep", Res.string.month_short_sep)
  map.put("note_expires_in", Res.string.note_expires_in)
  map.put("note_explanation", Res.string.note_explanation)
  map.put("note_header_title", Res.string.note_header_title)
  map.put("note_prompt_1", Res.string.note_prompt_1)
  map.put("note_prompt_2", Res.string.note_prompt_2)
  map.put("note_prompt_3", Res.string.note_prompt_3)
  map.put("note_prompt_wrapper", Res.string.note_prompt_wrapper)
  map.put("note_say_hi", Res.string.note_say_hi)
  map.put("note_shared_with_zones", Res.string.note_shared_with_zones)
  map.put("note_submit", Res.string.note_submit)
  map.put("note_waiting_for_schedule", Res.string.note_waiting_for_schedule)
  map.put("note_window_closed", Res.string.note_window_closed)
  map.put("note_write_placeholder", Res.string.note_write_placeholder)
  map.put("notif_candy_open_body", Res.string.notif_candy_open_body)
  map.put("notif_candy_open_title", Res.string.notif_candy_open_title)
  map.put("notif_checkin_action", Res.string.notif_checkin_action)
  map.put("notif_checkin_prompt_body", Res.string.notif_checkin_prompt_body)
  map.put("notif_checkin_prompt_title", Res.string.notif_checkin_prompt_title)
  map.put("notif_note_open_body", Res.string.notif_note_open_body)
  map.put("notif_note_open_title", Res.string.notif_note_open_title)
  map.put("notif_reserved_noarg_01", Res.string.notif_reserved_noarg_01)
  map.put("notif_reserved_noarg_02", Res.string.notif_reserved_noarg_02)
  map.put("notif_reserved_noarg_03", Res.string.notif_reserved_noarg_03)
  map.put("notif_reserved_noarg_04", Res.string.notif_reserved_noarg_04)
  map.put("notif_reserved_noarg_05", Res.string.notif_reserved_noarg_05)
  map.put("notif_reserved_noarg_06", Res.string.notif_reserved_noarg_06)
  map.put("notif_reserved_noarg_07", Res.string.notif_reserved_noarg_07)
  map.put("notif_reserved_noarg_08", Res.string.notif_reserved_noarg_08)
  map.put("notif_reserved_noarg_09", Res.string.notif_reserved_noarg_09)
  map.put("notif_reserved_noarg_10", Res.string.notif_reserved_noarg_10)
  map.put("notif_reserved_strarg_01", Res.string.notif_reserved_strarg_01)
  map.put("notif_reserved_strarg_02", Res.string.notif_reserved_strarg_02)
  map.put("notif_reserved_strarg_03", Res.string.notif_reserved_strarg_03)
  map.put("notif_reserved_strarg_04", Res.string.notif_reserved_strarg_04)
  map.put("notif_reserved_strarg_05", Res.string.notif_reserved_strarg_05)
  map.put("notif_reserved_strarg_06", Res.string.notif_reserved_strarg_06)
  map.put("notif_reserved_strarg_07", Res.string.notif_reserved_strarg_07)
  map.put("notif_reserved_strarg_08", Res.string.notif_reserved_strarg_08)
  map.put("notif_reserved_strarg_09", Res.string.notif_reserved_strarg_09)
  map.put("notif_reserved_strarg_10", Res.string.notif_reserved_strarg_10)
  map.put("notification_permission_description", Res.string.notification_permission_description)
  map.put("notification_permission_enable_button", Res.string.notification_permission_enable_button)
  map.put("notification_permission_settings_button", Res.string.notification_permission_settings_button)
  map.put("notification_permission_title", Res.string.notification_permission_title)
  map.put("places_add_at_current_location_button",
      Res.string.places_add_at_current_location_button)
  map.put("places_add_button", Res.string.places_add_button)
  map.put("places_add_place_title", Res.string.places_add_place_title)
  map.put("places_description_label", Res.string.places_description_label)
  map.put("places_detail_added_by", Res.string.places_detail_added_by)
  map.put("places_detail_delete_button", Res.string.places_detail_delete_button)
  map.put("places_detail_delete_confirm_button", Res.string.places_detail_delete_confirm_button)
  map.put("places_detail_delete_warning", Res.string.places_detail_delete_warning)
  map.put("places_hint_add_place", Res.string.places_hint_add_place)
  map.put("places_hint_auto_checkins", Res.string.places_hint_auto_checkins)
  map.put("places_hint_dismiss", Res.string.places_hint_dismiss)
  map.put("places_hint_prompted_checkins", Res.string.places_hint_prompted_checkins)
  map.put("places_map_coming_soon", Res.string.places_map_coming_soon)
  map.put("places_name_label", Res.string.places_name_label)
  map.put("places_recenter_button", Res.string.places_recenter_button)
  map.put("prompt_banner_candy", Res.string.prompt_banner_candy)
  map.put("prompt_banner_intro_candy", Res.string.prompt_banner_intro_candy)
  map.put("prompt_banner_intro_note", Res.string.prompt_banner_intro_note)
  map.put("prompt_banner_note", Res.string.prompt_banner_note)
  map.put("report_content_confirm", Res.string.report_content_confirm)
  map.put("report_content_done_confirm", Res.string.report_content_done_confirm)
  map.put("report_content_done_message", Res.string.report_content_done_message)
  map.put("report_content_done_title", Res.string.report_content_done_title)
  map.put("report_content_menu_item", Res.string.report_content_menu_item)
  map.put("report_content_message", Res.string.report_content_message)
  map.put("report_content_title", Res.string.report_content_title)
  map.put("report_content_tombstone", Res.string.report_content_tombstone)
  map.put("report_content_tombstone_label", Res.string.report_content_tombstone_label)
  map.put("settings_account_section_title", Res.string.settings_account_section_title)
  map.put("settings_blocked_users", Res.string.settings_blocked_users)
  map.put("settings_cancel_button", Res.string.settings_cancel_button)
  map.put("settings_delete_account", Res.string.settings_delete_account)
  map.put("settings_delete_confirm_button", Res.string.settings_delete_confirm_button)
  map.put("settings_delete_confirm_message", Res.string.settings_delete_confirm_message)
  map.put("settings_delete_confirm_title", Res.string.settings_delete_confirm_title)
  map.put("settings_sign_out", Res.string.settings_sign_out)
  map.put("snackbar_auth_error", Res.string.snackbar_auth_error)
  map.put("snackbar_auth_success", Res.string.snackbar_auth_success)
  map.put("snackbar_generic_error", Res.string.snackbar_generic_error)
  map.put("snackbar_generic_success", Res.string.snackbar_generic_success)
  map.put("snackbar_invite_code_copied", Res.string.snackbar_invite_code_copied)
  map.put("snackbar_network_error", Res.string.snackbar_network_error)
  map.put("snackbar_zone_created", Res.string.snackbar_zone_created)
  map.put("snackbar_zone_deleted", Res.string.snackbar_zone_deleted)
  map.put("snackbar_zone_updated", Res.string.snackbar_zone_updated)
  map.put("time_am", Res.string.time_am)
  map.put("time_date_at_time", Res.string.time_date_at_time)
  map.put("time_just_now", Res.string.time_just_now)
  map.put("time_now", Res.string.time_now)
  map.put("time_pm", Res.string.time_pm)
  map.put("time_recently", Res.string.time_recently)
  map.put("time_today", Res.string.time_today)
}

/**
 * The lazy delegate runs this block on the first read and caches the result, with synchronized
 * initialization by default, so later reads return the same StringResource. Default record: 6560 +
 * 27 = 6587, and month_short_nov starts one byte later at 6588.
 */
internal val Res.string.month_short_may: StringResource by lazy {
      // Arguments are the id, the key used by the collect function above, and the set of
      // per-language items.
      StringResource("string:month_short_may", "month_short_may", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7236,
          27),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7296,
          27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6560, 27),
      ))
}

/**
 * The items sit in a set, so their order carries no meaning; the library chooses among them by
 * qualifier, not by position. es: 7264 + 27 = 7291, and month_short_oct starts at 7292.
 */
internal val Res.string.month_short_nov: StringResource by lazy {
      StringResource("string:month_short_nov", "month_short_nov", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7264,
          27),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7324,
          27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6588, 27),
      ))
}

/**
 * All three items are 27 bytes, yet es is at 7292 and pt at 7352, 60 apart, because each language
 * file has its own run of records; offsets are comparable only within one file.
 */
internal val Res.string.month_short_oct: StringResource by lazy {
      StringResource("string:month_short_oct", "month_short_oct", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7292,
          27),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7352,
          27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6616, 27),
      ))
}

/**
 * pt: 7380 + 27 = 7407, and note_expires_in starts at 7408, so in each file the month records form
 * one contiguous block ahead of the note_ keys.
 */
internal val Res.string.month_short_sep: StringResource by lazy {
      StringResource("string:month_short_sep", "month_short_sep", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7320,
          27),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7380,
          27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6644, 27),
      ))
}

/**
 * Sizes can differ by language: here the default record is 39 bytes and es and pt are 35 each.
 * Editing one language's text therefore changes only the later offsets in that language's file,
 * and they must then match again.
 */
internal val Res.string.note_expires_in: StringResource by lazy {
      StringResource("string:note_expires_in", "note_expires_in", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7348,
          35),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7408,
          35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6672, 39),
      ))
}

/**
 * es: 7384 + 408 = 7792, and note_header_title starts at 7793; the default record ends at 6712 +
 * 356 = 7068, with the next record at 7069.
 */
internal val Res.string.note_explanation: StringResource by lazy {
      StringResource("string:note_explanation", "note_explanation", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7384,
          408),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7444,
          392),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6712, 356),
      ))
}

/**
 * The item hands the reader a byte range, not a whole file. For pt that is 53 bytes from 7837,
 * ending at 7890, with note_prompt_1 at 7891.
 */
internal val Res.string.note_header_title: StringResource by lazy {
      StringResource("string:note_header_title", "note_header_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7793,
          49),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7837,
          53),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7069, 41),
      ))
}

/**
 * Each numbered prompt is its own resource, and each needs its own line in the collect function to
 * be found by key. Default: 7111 + 57 = 7168, next record at 7169.
 */
internal val Res.string.note_prompt_1: StringResource by lazy {
      StringResource("string:note_prompt_1", "note_prompt_1", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7843,
          53),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7891,
          69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7111, 57),
      ))
}

/**
 * es: 7897 + 65 = 7962, and note_prompt_3 starts at 7963; pt is 69 bytes from 7961.
 */
internal val Res.string.note_prompt_2: StringResource by lazy {
      StringResource("string:note_prompt_2", "note_prompt_2", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7897,
          65),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7961,
          69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7169, 73),
      ))
}

/**
 * Here es (81 bytes) is longer than the default (65), the reverse of note_prompt_2, so no language
 * file is uniformly longer. pt: 8031 + 69 = 8100, and note_prompt_wrapper starts at 8101.
 */
internal val Res.string.note_prompt_3: StringResource by lazy {
      StringResource("string:note_prompt_3", "note_prompt_3", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7963,
          81),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8031,
          69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7243, 65),
      ))
}

/**
 * es: 8045 + 111 = 8156, and note_say_hi starts at 8157; default: 7309 + 87 = 7396, next record at
 * 7397.
 */
internal val Res.string.note_prompt_wrapper: StringResource by lazy {
      StringResource("string:note_prompt_wrapper", "note_prompt_wrapper", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8045,
          111),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8101,
          95),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7309, 87),
      ))
}

/**
 * es and pt are both 55 bytes, at 8157 and 8197; the 40-byte gap between those offsets comes from
 * size differences earlier in each file.
 */
internal val Res.string.note_say_hi: StringResource by lazy {
      StringResource("string:note_say_hi", "note_say_hi", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8157,
          55),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8197,
          55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7397, 59),
      ))
}

/**
 * Default: 7457 + 86 = 7543, and note_submit starts at 7544; es and pt are both 94 bytes.
 */
internal val Res.string.note_shared_with_zones: StringResource by lazy {
      StringResource("string:note_shared_with_zones", "note_shared_with_zones", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8213,
          94),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8253,
          94),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7457, 86),
      ))
}

/**
 * 27 bytes in every file, like the month names. es: 8308 + 27 = 8335, and
 * note_waiting_for_schedule begins at 8336.
 */
internal val Res.string.note_submit: StringResource by lazy {
      StringResource("string:note_submit", "note_submit", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8308,
          27),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8348,
          27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7544, 27),
      ))
}

/**
 * pt: 8376 + 69 = 8445, and note_window_closed starts at 8446; es and default are both 65 bytes.
 */
internal val Res.string.note_waiting_for_schedule: StringResource by lazy {
      StringResource("string:note_waiting_for_schedule", "note_waiting_for_schedule", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8336,
          65),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8376,
          69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7572, 65),
      ))
}

/**
 * es and pt are 66 bytes each, at 8402 and 8446. Default: 7638 + 62 = 7700, and
 * note_write_placeholder starts at 7701.
 */
internal val Res.string.note_window_closed: StringResource by lazy {
      StringResource("string:note_window_closed", "note_window_closed", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8402,
          66),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8446,
          66),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7638, 62),
      ))
}

/**
 * Default: 7701 + 54 = 7755, and notif_candy_open_body starts at 7756, so the note_ and notif_
 * groups are adjacent in the file.
 */
internal val Res.string.note_write_placeholder: StringResource by lazy {
      StringResource("string:note_write_placeholder", "note_write_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8469,
          54),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8513,
          58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7701, 54),
      ))
}

/**
 * es: 8524 + 77 = 8601, and notif_candy_open_title starts at 8602; the default record is shorter
 * at 65 bytes.
 */
internal val Res.string.notif_candy_open_body: StringResource by lazy {
      StringResource("string:notif_candy_open_body", "notif_candy_open_body", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8524,
          77),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8572,
          73),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7756, 65),
      ))
}

/**
 * Body comes before title in every file, following alphabetical key order. pt: 8646 + 58 = 8704,
 * and notif_checkin_action starts at 8705.
 */
internal val Res.string.notif_candy_open_title: StringResource by lazy {
      StringResource("string:notif_candy_open_title", "notif_candy_open_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8602,
          58),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8646,
          58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7822, 54),
      ))
}

/**
 * Default: 7877 + 40 = 7917, and notif_checkin_prompt_body starts at 7918; es is 52 bytes and pt
 * is 48.
 */
internal val Res.string.notif_checkin_action: StringResource by lazy {
      StringResource("string:notif_checkin_action", "notif_checkin_action", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8661,
          52),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8705,
          48),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7877, 40),
      ))
}

/**
 * The pt record is the longest of the three at 105 bytes. 8754 + 105 = 8859, and
 * notif_checkin_prompt_title starts at 8860.
 */
internal val Res.string.notif_checkin_prompt_body: StringResource by lazy {
      StringResource("string:notif_checkin_prompt_body", "notif_checkin_prompt_body", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8714,
          93),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8754,
          105),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7918, 81),
      ))
}

/**
 * es: 8808 + 62 = 8870, and notif_note_open_body starts at 8871; the default is 46 bytes at 8000.
 */
internal val Res.string.notif_checkin_prompt_title: StringResource by lazy {
      StringResource("string:notif_checkin_prompt_title", "notif_checkin_prompt_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8808,
          62),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8860,
          54),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8000, 46),
      ))
}

/**
 * es and pt are 72 bytes each. Default: 8047 + 64 = 8111, and notif_note_open_title starts at
 * 8112.
 */
internal val Res.string.notif_note_open_body: StringResource by lazy {
      StringResource("string:notif_note_open_body", "notif_note_open_body", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8871,
          72),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8915,
          72),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8047, 64),
      ))
}

/**
 * pt: 8988 + 57 = 9045, and notif_reserved_noarg_01 starts at 9046.
 */
internal val Res.string.notif_note_open_title: StringResource by lazy {
      StringResource("string:notif_note_open_title", "notif_note_open_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 8944,
          61),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 8988,
          57),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8112, 53),
      ))
}

/**
 * The ten noarg records are 71 bytes in all three files, so consecutive offsets step by 72. In the
 * default file that gives 8166, 8238, 8310 and so on up to 8814.
 */
internal val Res.string.notif_reserved_noarg_01: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_01", "notif_reserved_noarg_01", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9006,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9046,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8166, 71),
      ))
}

/**
 * The second slot in the 72-byte stride: es 9078 = 9006 + 71 + 1, and pt 9118 = 9046 + 72.
 */
internal val Res.string.notif_reserved_noarg_02: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_02", "notif_reserved_noarg_02", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9078,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9118,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8238, 71),
      ))
}

/**
 * pt 9190 = 9118 + 72. Offsets computed this way hold only while every record in the block stays
 * 71 bytes.
 */
internal val Res.string.notif_reserved_noarg_03: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_03", "notif_reserved_noarg_03", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9150,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9190,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8310, 71),
      ))
}

/**
 * Default: 8382 + 71 = 8453, and notif_reserved_noarg_05 starts at 8454.
 */
internal val Res.string.notif_reserved_noarg_04: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_04", "notif_reserved_noarg_04", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9222,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9262,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8382, 71),
      ))
}

/**
 * es 9294 = 9006 + 4 × 72, the fifth slot of that block.
 */
internal val Res.string.notif_reserved_noarg_05: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_05", "notif_reserved_noarg_05", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9294,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9334,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8454, 71),
      ))
}

/**
 * pt 9406 = 9046 + 5 × 72 = 9046 + 360.
 */
internal val Res.string.notif_reserved_noarg_06: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_06", "notif_reserved_noarg_06", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9366,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9406,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8526, 71),
      ))
}

/**
 * Default 8598 = 8166 + 6 × 72 = 8166 + 432.
 */
internal val Res.string.notif_reserved_noarg_07: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_07", "notif_reserved_noarg_07", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9438,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9478,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8598, 71),
      ))
}

/**
 * es 9510 = 9006 + 7 × 72 = 9006 + 504.
 */
internal val Res.string.notif_reserved_noarg_08: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_08", "notif_reserved_noarg_08", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9510,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9550,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8670, 71),
      ))
}

/**
 * pt 9622 = 9046 + 8 × 72 = 9046 + 576.
 */
internal val Res.string.notif_reserved_noarg_09: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_09", "notif_reserved_noarg_09", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9582,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9622,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8742, 71),
      ))
}

/**
 * The last of the block. Default: 8814 + 71 = 8885, and notif_reserved_strarg_01 starts at 8886.
 */
internal val Res.string.notif_reserved_noarg_10: StringResource by lazy {
      StringResource("string:notif_reserved_noarg_10", "notif_reserved_noarg_10", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9654,
          71),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9694,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8814, 71),
      ))
}

/**
 * Unlike the noarg block, the strarg sizes differ by language (es 88, pt 80, default 76), so each
 * file steps through the block with its own stride of 89, 81 or 77.
 */
internal val Res.string.notif_reserved_strarg_01: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_01", "notif_reserved_strarg_01", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9726,
          88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9766,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8886, 76),
      ))
}

/**
 * es 9815 = 9726 + 89, pt 9847 = 9766 + 81, and default 8963 = 8886 + 77.
 */
internal val Res.string.notif_reserved_strarg_02: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_02", "notif_reserved_strarg_02", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9815,
          88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9847,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8963, 76),
      ))
}

/**
 * Default 9040 = 8886 + 2 × 77.
 */
internal val Res.string.notif_reserved_strarg_03: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_03", "notif_reserved_strarg_03", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9904,
          88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 9928,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9040, 76),
      ))
}

/**
 * pt 10009 = 9766 + 3 × 81 = 9766 + 243.
 */
internal val Res.string.notif_reserved_strarg_04: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_04", "notif_reserved_strarg_04", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 9993,
          88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10009,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9117, 76),
      ))
}

/**
 * es 10082 = 9726 + 4 × 89 = 9726 + 356.
 */
internal val Res.string.notif_reserved_strarg_05: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_05", "notif_reserved_strarg_05", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10082, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10090,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9194, 76),
      ))
}

/**
 * es and pt both have offset 10171, but they point into different files, so equal numbers say
 * nothing about shared bytes. es: 9726 + 5 × 89 = 10171; pt: 9766 + 5 × 81 = 10171.
 */
internal val Res.string.notif_reserved_strarg_06: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_06", "notif_reserved_strarg_06", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10171, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10171,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9271, 76),
      ))
}

/**
 * From here the es offset runs ahead of the pt one (10260 against 10252), because the es stride of
 * 89 exceeds pt's 81 by 8 bytes per record.
 */
internal val Res.string.notif_reserved_strarg_07: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_07", "notif_reserved_strarg_07", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10260, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10252,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9348, 76),
      ))
}

/**
 * Default 9425 = 8886 + 7 × 77 = 8886 + 539.
 */
internal val Res.string.notif_reserved_strarg_08: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_08", "notif_reserved_strarg_08", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10349, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10333,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9425, 76),
      ))
}

/**
 * es 10438 − pt 10414 = 24, which is three records of 8 extra bytes each since the two offsets met
 * at 10171.
 */
internal val Res.string.notif_reserved_strarg_09: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_09", "notif_reserved_strarg_09", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10438, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10414,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9502, 76),
      ))
}

/**
 * The last of the block. es: 10527 + 88 = 10615, and notification_permission_description starts at
 * 10616.
 */
internal val Res.string.notif_reserved_strarg_10: StringResource by lazy {
      StringResource("string:notif_reserved_strarg_10", "notif_reserved_strarg_10", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10527, 88),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10495,
          80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9579, 76),
      ))
}

/**
 * The key wraps onto a second line in the constructor call, but the id is still "string:" followed
 * by that key. Default: 9656 + 135 = 9791, next record at 9792.
 */
internal val Res.string.notification_permission_description: StringResource by lazy {
      StringResource("string:notification_permission_description",
      "notification_permission_description", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10616, 171),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10576,
          155),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9656, 135),
      ))
}

/**
 * es: 10788 + 57 = 10845, and notification_permission_settings_button starts at 10846; pt and
 * default are both 53 bytes.
 */
internal val Res.string.notification_permission_enable_button: StringResource by lazy {
      StringResource("string:notification_permission_enable_button",
      "notification_permission_enable_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10788, 57),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10732,
          53),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9792, 53),
      ))
}

/**
 * pt: 10786 + 71 = 10857, and notification_permission_title starts at 10858.
 */
internal val Res.string.notification_permission_settings_button: StringResource by lazy {
      StringResource("string:notification_permission_settings_button",
      "notification_permission_settings_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10846, 75),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10786,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9846, 67),
      ))
}

/**
 * The title follows the two button keys in every file, in alphabetical key order. Default: 9914 +
 * 65 = 9979, and the next record starts at 9980.
 */
internal val Res.string.notification_permission_title: StringResource by lazy {
      StringResource("string:notification_permission_title",
      "notification_permission_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10922, 69),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10858,
          65),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9914, 65),
      ))
}

/**
 * es and pt are 97 bytes each and the default is 85. es: 10992 + 97 = 11089, and places_add_button
 * starts at 11090.
 */
internal val Res.string.places_add_at_current_location_button: StringResource by lazy {
      StringResource("string:places_add_at_current_location_button",
      "places_add_at_current_location_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          10992, 97),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10924,
          97),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9980, 85),
      ))
}

/**
 * The default is 29 bytes and es and pt are 37 each. Default: 10066 + 29 = 10095, and
 * places_add_place_title starts at 10096.
 */
internal val Res.string.places_add_button: StringResource by lazy {
      StringResource("string:places_add_button", "places_add_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11090, 37),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11022,
          37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10066, 29),
      ))
}

/**
 * pt: 11060 + 50 = 11110, and places_description_label starts at 11111.
 */
internal val Res.string.places_add_place_title: StringResource by lazy {
      StringResource("string:places_add_place_title", "places_add_place_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11128, 50),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11060,
          50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10096, 42),
      ))
}

/**
 * 64 bytes in all three files. Default: 10139 + 64 = 10203, and places_detail_added_by starts at
 * 10204.
 */
internal val Res.string.places_description_label: StringResource by lazy {
      StringResource("string:places_description_label", "places_description_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11179, 64),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11111,
          64),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10139, 64),
      ))
}

/**
 * pt is the longest of the three here at 54 bytes. 11176 + 54 = 11230, and
 * places_detail_delete_button starts at 11231.
 */
internal val Res.string.places_detail_added_by: StringResource by lazy {
      StringResource("string:places_detail_added_by", "places_detail_added_by", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11244, 50),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11176,
          54),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10204, 46),
      ))
}

/**
 * es: 11295 + 55 = 11350, and places_detail_delete_confirm_button starts at 11351.
 */
internal val Res.string.places_detail_delete_button: StringResource by lazy {
      StringResource("string:places_detail_delete_button", "places_detail_delete_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11295, 55),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11231,
          55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10251, 51),
      ))
}

/**
 * This es offset, 11351, equals the pt offset of places_detail_delete_warning, but the two point
 * into separate files. Default: 10303 + 63 = 10366, next record at 10367.
 */
internal val Res.string.places_detail_delete_confirm_button: StringResource by lazy {
      StringResource("string:places_detail_delete_confirm_button",
      "places_detail_delete_confirm_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11351, 63),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11287,
          63),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10303, 63),
      ))
}

/**
 * Default: 10367 + 152 = 10519, and places_hint_add_place starts at 10520; es is 168 bytes and pt
 * is 164.
 */
internal val Res.string.places_detail_delete_warning: StringResource by lazy {
      StringResource("string:places_detail_delete_warning", "places_detail_delete_warning", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11415, 168),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11351,
          164),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10367, 152),
      ))
}

/**
 * At 221 bytes, the pt item is the largest pt item among the places_ keys. 11516 + 221 = 11737,
 * and places_hint_auto_checkins starts at 11738.
 */
internal val Res.string.places_hint_add_place: StringResource by lazy {
      StringResource("string:places_hint_add_place", "places_hint_add_place", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11584, 201),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11516,
          221),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10520, 169),
      ))
}

/**
 * es: 11786 + 193 = 11979, and places_hint_dismiss starts at 11980; the default is 153 bytes.
 */
internal val Res.string.places_hint_auto_checkins: StringResource by lazy {
      StringResource("string:places_hint_auto_checkins", "places_hint_auto_checkins", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11786, 193),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11738,
          193),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10690, 153),
      ))
}

/**
 * 39 bytes in every file. Default: 10844 + 39 = 10883, and places_hint_prompted_checkins starts at
 * 10884.
 */
internal val Res.string.places_hint_dismiss: StringResource by lazy {
      StringResource("string:places_hint_dismiss", "places_hint_dismiss", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          11980, 39),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11932,
          39),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10844, 39),
      ))
}

/**
 * es: 12020 + 213 = 12233, and places_map_coming_soon starts at 12234.
 */
internal val Res.string.places_hint_prompted_checkins: StringResource by lazy {
      StringResource("string:places_hint_prompted_checkins", "places_hint_prompted_checkins",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12020, 213),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 11972,
          209),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10884, 169),
      ))
}

/**
 * pt: 12182 + 50 = 12232, and places_name_label starts at 12233; es is 54 bytes.
 */
internal val Res.string.places_map_coming_soon: StringResource by lazy {
      StringResource("string:places_map_coming_soon", "places_map_coming_soon", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12234, 54),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12182,
          50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11054, 50),
      ))
}

/**
 * 33 bytes in all three files. Default: 11105 + 33 = 11138, and places_recenter_button starts at
 * 11139.
 */
internal val Res.string.places_name_label: StringResource by lazy {
      StringResource("string:places_name_label", "places_name_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12289, 33),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12233,
          33),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11105, 33),
      ))
}

/**
 * es: 12323 + 74 = 12397, and prompt_banner_candy starts at 12398; the default is 62 bytes.
 */
internal val Res.string.places_recenter_button: StringResource by lazy {
      StringResource("string:places_recenter_button", "places_recenter_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12323, 74),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12267,
          74),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11139, 62),
      ))
}

/**
 * pt: 12342 + 87 = 12429, and prompt_banner_intro_candy starts at 12430.
 */
internal val Res.string.prompt_banner_candy: StringResource by lazy {
      StringResource("string:prompt_banner_candy", "prompt_banner_candy", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12398, 83),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12342,
          87),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11202, 75),
      ))
}

/**
 * Default: 11278 + 173 = 11451, and prompt_banner_intro_note starts at 11452; es and pt are 189
 * bytes each.
 */
internal val Res.string.prompt_banner_intro_candy: StringResource by lazy {
      StringResource("string:prompt_banner_intro_candy", "prompt_banner_intro_candy", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12482, 189),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12430,
          189),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11278, 173),
      ))
}

/**
 * es: 12672 + 180 = 12852, and prompt_banner_note starts at 12853.
 */
internal val Res.string.prompt_banner_intro_note: StringResource by lazy {
      StringResource("string:prompt_banner_intro_note", "prompt_banner_intro_note", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12672, 180),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12620,
          180),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11452, 164),
      ))
}

/**
 * Alphabetical order puts the intro_ keys between prompt_banner_candy and this key, and the files
 * follow that order. pt: 12801 + 102 = 12903, and report_content_confirm starts at 12904.
 */
internal val Res.string.prompt_banner_note: StringResource by lazy {
      StringResource("string:prompt_banner_note", "prompt_banner_note", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12853, 98),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12801,
          102),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11617, 78),
      ))
}

/**
 * Default: 11696 + 38 = 11734, and report_content_done_confirm starts at 11735; es and pt are 42
 * bytes each.
 */
internal val Res.string.report_content_confirm: StringResource by lazy {
      StringResource("string:report_content_confirm", "report_content_confirm", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12952, 42),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12904,
          42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11696, 38),
      ))
}

/**
 * 39 bytes everywhere. es: 12995 + 39 = 13034, and report_content_done_message starts at 13035.
 */
internal val Res.string.report_content_done_confirm: StringResource by lazy {
      StringResource("string:report_content_done_confirm", "report_content_done_confirm", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          12995, 39),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12947,
          39),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11735, 39),
      ))
}

/**
 * Here pt is the longest (103) and es the shortest (83). pt: 12987 + 103 = 13090, and
 * report_content_done_title starts at 13091.
 */
internal val Res.string.report_content_done_message: StringResource by lazy {
      StringResource("string:report_content_done_message", "report_content_done_message", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13035, 83),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 12987,
          103),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11775, 91),
      ))
}

/**
 * Default: 11867 + 49 = 11916, and report_content_menu_item starts at 11917.
 */
internal val Res.string.report_content_done_title: StringResource by lazy {
      StringResource("string:report_content_done_title", "report_content_done_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13119, 53),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13091,
          57),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11867, 49),
      ))
}

/**
 * es: 13173 + 52 = 13225, and report_content_message starts at 13226.
 */
internal val Res.string.report_content_menu_item: StringResource by lazy {
      StringResource("string:report_content_menu_item", "report_content_menu_item", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13173, 52),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13149,
          52),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11917, 48),
      ))
}

/**
 * es: 13226 + 330 = 13556, and report_content_title starts at 13557; pt is 314 bytes and the
 * default 310.
 */
internal val Res.string.report_content_message: StringResource by lazy {
      StringResource("string:report_content_message", "report_content_message", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13226, 330),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13202,
          314),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11966, 310),
      ))
}

/**
 * In each file the next record is report_content_tombstone_label, not report_content_tombstone.
 * Default: 12277 + 48 = 12325, and 12326 is the label's offset.
 */
internal val Res.string.report_content_title: StringResource by lazy {
      StringResource("string:report_content_title", "report_content_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13557, 56),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13517,
          56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12277, 48),
      ))
}

/**
 * This key is declared before the label, but its records come after the label's: default label
 * 12326 + 46 = 12372, then this record at 12373. Each item's offset stands on its own, so
 * declaration order and file order need not agree.
 */
internal val Res.string.report_content_tombstone: StringResource by lazy {
      StringResource("string:report_content_tombstone", "report_content_tombstone", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13661, 204),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13621,
          204),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12373, 176),
      ))
}

/**
 * 46 bytes in all three files. es: 13614 + 46 = 13660, and report_content_tombstone starts at
 * 13661.
 */
internal val Res.string.report_content_tombstone_label: StringResource by lazy {
      StringResource("string:report_content_tombstone_label", "report_content_tombstone_label",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13614, 46),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13574,
          46),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12326, 46),
      ))
}

/**
 * pt is 70 bytes; es and default are 62 each. pt: 13826 + 70 = 13896, and settings_blocked_users
 * starts at 13897.
 */
internal val Res.string.settings_account_section_title: StringResource by lazy {
      StringResource("string:settings_account_section_title", "settings_account_section_title",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13866, 62),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13826,
          70),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12550, 62),
      ))
}

/**
 * Default: 12613 + 50 = 12663, and settings_cancel_button starts at 12664.
 */
internal val Res.string.settings_blocked_users: StringResource by lazy {
      StringResource("string:settings_blocked_users", "settings_blocked_users", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13929, 58),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13897,
          62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12613, 50),
      ))
}

/**
 * es: 13988 + 42 = 14030, and settings_delete_account starts at 14031; the default is 38 bytes.
 */
internal val Res.string.settings_cancel_button: StringResource by lazy {
      StringResource("string:settings_cancel_button", "settings_cancel_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          13988, 42),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 13960,
          42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12664, 38),
      ))
}

/**
 * 51 bytes in every file. pt: 14003 + 51 = 14054, and settings_delete_confirm_button starts at
 * 14055.
 */
internal val Res.string.settings_delete_account: StringResource by lazy {
      StringResource("string:settings_delete_account", "settings_delete_account", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14031, 51),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14003,
          51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12703, 51),
      ))
}

/**
 * Default: 12755 + 46 = 12801, and settings_delete_confirm_message starts at 12802.
 */
internal val Res.string.settings_delete_confirm_button: StringResource by lazy {
      StringResource("string:settings_delete_confirm_button", "settings_delete_confirm_button",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14083, 50),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14055,
          50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12755, 46),
      ))
}

/**
 * es: 14134 + 151 = 14285, and settings_delete_confirm_title starts at 14286.
 */
internal val Res.string.settings_delete_confirm_message: StringResource by lazy {
      StringResource("string:settings_delete_confirm_message", "settings_delete_confirm_message",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14134, 151),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14106,
          155),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12802, 143),
      ))
}

/**
 * pt: 14262 + 57 = 14319, and settings_sign_out starts at 14320.
 */
internal val Res.string.settings_delete_confirm_title: StringResource by lazy {
      StringResource("string:settings_delete_confirm_title", "settings_delete_confirm_title",
      setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14286, 61),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14262,
          57),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12946, 57),
      ))
}

/**
 * Sizes are 45, 33 and 37 for es, pt and default. Default: 13004 + 37 = 13041, and
 * snackbar_auth_error starts at 13042.
 */
internal val Res.string.settings_sign_out: StringResource by lazy {
      StringResource("string:settings_sign_out", "settings_sign_out", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14348, 45),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14320,
          33),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13004, 37),
      ))
}

/**
 * es: 14394 + 59 = 14453, and snackbar_auth_success starts at 14454.
 */
internal val Res.string.snackbar_auth_error: StringResource by lazy {
      StringResource("string:snackbar_auth_error", "snackbar_auth_error", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14394, 59),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14354,
          59),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13042, 55),
      ))
}

/**
 * pt: 14414 + 65 = 14479, and snackbar_generic_error starts at 14480.
 */
internal val Res.string.snackbar_auth_success: StringResource by lazy {
      StringResource("string:snackbar_auth_success", "snackbar_auth_success", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14454, 65),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14414,
          65),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13098, 61),
      ))
}

/**
 * pt is 50 bytes; es and default are 54 each. Default: 13160 + 54 = 13214, and
 * snackbar_generic_success starts at 13215.
 */
internal val Res.string.snackbar_generic_error: StringResource by lazy {
      StringResource("string:snackbar_generic_error", "snackbar_generic_error", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14520, 54),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14480,
          50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13160, 54),
      ))
}

/**
 * es: 14575 + 60 = 14635, and snackbar_invite_code_copied starts at 14636.
 */
internal val Res.string.snackbar_generic_success: StringResource by lazy {
      StringResource("string:snackbar_generic_success", "snackbar_generic_success", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14575, 60),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14531,
          64),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13215, 60),
      ))
}

/**
 * pt: 14596 + 71 = 14667, and snackbar_network_error starts at 14668.
 */
internal val Res.string.snackbar_invite_code_copied: StringResource by lazy {
      StringResource("string:snackbar_invite_code_copied", "snackbar_invite_code_copied", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14636, 75),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14596,
          71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13276, 59),
      ))
}

/**
 * 62 bytes in all three files. Default: 13336 + 62 = 13398, and snackbar_zone_created starts at
 * 13399.
 */
internal val Res.string.snackbar_network_error: StringResource by lazy {
      StringResource("string:snackbar_network_error", "snackbar_network_error", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14712, 62),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14668,
          62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13336, 62),
      ))
}

/**
 * The default (65 bytes) is longer than es and pt (61 each). es: 14775 + 61 = 14836, and
 * snackbar_zone_deleted starts at 14837.
 */
internal val Res.string.snackbar_zone_created: StringResource by lazy {
      StringResource("string:snackbar_zone_created", "snackbar_zone_created", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14775, 61),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14731,
          61),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13399, 65),
      ))
}

/**
 * pt: 14793 + 49 = 14842, and snackbar_zone_updated starts at 14843.
 */
internal val Res.string.snackbar_zone_deleted: StringResource by lazy {
      StringResource("string:snackbar_zone_deleted", "snackbar_zone_deleted", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14837, 49),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14793,
          49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13465, 45),
      ))
}

/**
 * Default: 13511 + 45 = 13556, and time_am starts at 13557.
 */
internal val Res.string.snackbar_zone_updated: StringResource by lazy {
      StringResource("string:snackbar_zone_updated", "snackbar_zone_updated", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14887, 53),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14843,
          49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13511, 45),
      ))
}

/**
 * At 19 bytes in all three files, this and time_pm are the smallest items here. es: 14941 + 19 =
 * 14960, and time_date_at_time starts at 14961.
 */
internal val Res.string.time_am: StringResource by lazy {
      StringResource("string:time_am", "time_am", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14941, 19),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14893,
          19),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13557, 19),
      ))
}

/**
 * 45 bytes in all three files. pt: 14913 + 45 = 14958, and time_just_now starts at 14959.
 */
internal val Res.string.time_date_at_time: StringResource by lazy {
      StringResource("string:time_date_at_time", "time_date_at_time", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          14961, 45),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14913,
          45),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13577, 45),
      ))
}

/**
 * Default: 13623 + 33 = 13656, and time_now starts at 13657; es is 41 bytes and pt 37.
 */
internal val Res.string.time_just_now: StringResource by lazy {
      StringResource("string:time_just_now", "time_just_now", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          15007, 41),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14959,
          37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13623, 33),
      ))
}

/**
 * This key is separate from time_just_now and reads its own range; in es the sizes are 24 and 41.
 * es: 15049 + 24 = 15073, and time_pm starts at 15074.
 */
internal val Res.string.time_now: StringResource by lazy {
      StringResource("string:time_now", "time_now", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          15049, 24),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 14997,
          24),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13657, 20),
      ))
}

/**
 * pt: 15022 + 19 = 15041, and time_recently starts at 15042.
 */
internal val Res.string.time_pm: StringResource by lazy {
      StringResource("string:time_pm", "time_pm", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          15074, 19),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 15022,
          19),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13678, 19),
      ))
}

/**
 * Default: 13698 + 33 = 13731, and time_today starts at 13732.
 */
internal val Res.string.time_recently: StringResource by lazy {
      StringResource("string:time_recently", "time_recently", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          15094, 41),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 15042,
          37),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13698, 33),
      ))
}

/**
 * No property here points past these ranges: es 15136 + 22 = 15158, pt 15080 + 26 = 15106, and
 * default 13732 + 26 = 13758.
 */
internal val Res.string.time_today: StringResource by lazy {
      StringResource("string:time_today", "time_today", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr",
          15136, 22),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 15080,
          26),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13732, 26),
      ))
}
