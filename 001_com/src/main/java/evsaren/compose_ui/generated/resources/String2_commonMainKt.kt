/*
 * Builds, on demand, StringResource descriptors for 67 string keys, each pointing at byte slices
 * in three .cvr files: a Spanish one, a Portuguese one and an unqualified default. Every key has a
 * private Lazy plus a public extension property on Res.string that reads it, so a descriptor is
 * built on first access and the same instance is returned after that. The internal collector reads
 * every property and puts each descriptor into a map the caller supplies, keyed by its bare name,
 * which also forces all the Lazies to build. At lookup time the Compose resources library picks
 * the item whose language qualifier matches and reads only that slice. The file-level OptIn lets
 * these calls use InternalResourceApi constructors.
 */
@file:OptIn(InternalResourceApi::class)

package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"

/**
 * The first StringResource argument is the id with a "string:" prefix, and the second is the bare
 * key that the collector uses. In each ResourceItem, the third and fourth arguments are the byte
 * offset and size inside that .cvr file, so the Spanish text spans 15159 through 15188. The es and
 * pt items each carry one LanguageQualifier, and the item with an empty set is the fallback when
 * neither matches. Within each file the slices are packed with one byte between them: 15159 + 30 +
 * 1 = 15190, where the next Spanish slice begins.
 */
private val time_yesterdayLazy: Lazy<StringResource> = lazy { StringResource("string:time_yesterday", "time_yesterday", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15159, 30), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15107, 30), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 13759, 34))) }

/**
 * The Spanish and Portuguese slices are both 58 bytes (15190–15247 and 15138–15195), and so is the
 * default slice (13794–13851). Each begins one byte past the end of time_yesterday's slice in the
 * same file.
 */
private val timeline_candy_content_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:timeline_candy_content_description", "timeline_candy_content_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15190, 58), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15138, 58), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 13794, 58))) }

/**
 * Portuguese takes 70 bytes (15197–15266), while Spanish takes 58 and the default 54. Slice sizes
 * therefore differ by language and come from each item, not from a shared value. Each start sits
 * one byte past the previous key's slice, e.g. 15138 + 58 + 1 = 15197.
 */
private val timeline_candy_image_errorLazy: Lazy<StringResource> = lazy { StringResource("string:timeline_candy_image_error", "timeline_candy_image_error", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15249, 58), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15197, 70), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 13853, 54))) }

/**
 * All three slices are 54 bytes: Spanish 15308–15361, Portuguese 15268–15321, default 13908–13961.
 * Equal sizes reflect only the stored byte count, not anything about the text.
 */
private val timeline_checked_in_atLazy: Lazy<StringResource> = lazy { StringResource("string:timeline_checked_in_at", "timeline_checked_in_at", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15308, 54), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15268, 54), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 13908, 54))) }

/**
 * Each slice is 41 bytes. The Spanish start 15363 equals 15308 + 54 + 1, and the default start
 * 13963 equals 13908 + 54 + 1, so all three files advance in step through this key.
 */
private val timeline_type_checkinLazy: Lazy<StringResource> = lazy { StringResource("string:timeline_type_checkin", "timeline_type_checkin", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15363, 41), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15323, 41), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 13963, 41))) }

/**
 * Spanish keeps 41 bytes (15405–15445), but Portuguese and default shrink to 33 (15365–15397 and
 * 14005–14037). A locale other than es or pt lands on the default slice.
 */
private val timeline_type_messageLazy: Lazy<StringResource> = lazy { StringResource("string:timeline_type_message", "timeline_type_message", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15405, 41), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15365, 33), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14005, 33))) }

/**
 * Spanish (15447–15483) and Portuguese (15399–15435) are 37 bytes, and the default (14039–14071)
 * is 33. The Spanish start equals 15405 + 41 + 1, from the previous key.
 */
private val zone_admit_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_admit_button", "zone_admit_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15447, 37), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15399, 37), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14039, 33))) }

/**
 * Spanish is 46 bytes from 15485; Portuguese and default are 42 bytes from 15437 and 14073. The
 * default start is 14039 + 33 + 1, one byte past the admit entry.
 */
private val zone_delete_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_delete_button", "zone_delete_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15485, 46), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15437, 42), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14073, 42))) }

/**
 * The Spanish and Portuguese slices are 45 bytes (15532–15576 and 15480–15524), and the default is
 * 41 (14116–14156). Each opens one byte after the previous key's slice in that file.
 */
private val zone_delete_cancel_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_delete_cancel_button", "zone_delete_cancel_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15532, 45), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15480, 45), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14116, 41))) }

/**
 * Spanish and Portuguese are 46 bytes and the default is 42. The gap between the Spanish and
 * Portuguese starts is 52 here and at the previous key; it changes only where their slice sizes
 * differ.
 */
private val zone_delete_confirm_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_delete_confirm_button", "zone_delete_confirm_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15578, 46), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15526, 46), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14158, 42))) }

/**
 * Spanish is 179 bytes (15625–15803), Portuguese 187 (15573–15759) and the default 163
 * (14201–14363). The stored size alone bounds how many bytes are read for each language.
 */
private val zone_delete_confirm_messageLazy: Lazy<StringResource> = lazy { StringResource("string:zone_delete_confirm_message", "zone_delete_confirm_message", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15625, 179), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15573, 187), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14201, 163))) }

/**
 * Spanish is 57 bytes from 15805, Portuguese 53 from 15761 and the default 49 from 14365. Each
 * start is the previous message's offset plus its size plus one, e.g. 15625 + 179 + 1 = 15805.
 */
private val zone_delete_confirm_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_delete_confirm_title", "zone_delete_confirm_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15805, 57), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15761, 53), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14365, 49))) }

/**
 * Spanish and Portuguese are 50 bytes (15863–15912 and 15815–15864), and the default is 46
 * (14415–14460).
 */
private val zone_errorLazy: Lazy<StringResource> = lazy { StringResource("string:zone_error", "zone_error", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15863, 50), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15815, 50), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14415, 46))) }

/**
 * The Spanish slice at 15914 and the Portuguese slice at 15866 are 38 bytes; the default slice at
 * 14462 is 34. The Spanish–Portuguese start gap stays at 48 because the error entry had equal
 * 50-byte slices in both files.
 */
private val zone_ignore_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_ignore_button", "zone_ignore_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15914, 38), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15866, 38), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14462, 34))) }

/**
 * The sizes diverge strongly by language: Spanish 221 bytes (15953–16173), Portuguese 189
 * (15905–16093), default 165 (14497–14661). After this key the Spanish–Portuguese start gap grows
 * from 48 to 80, which is 221 − 189.
 */
private val zone_invite_code_hintLazy: Lazy<StringResource> = lazy { StringResource("string:zone_invite_code_hint", "zone_invite_code_hint", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 15953, 221), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 15905, 189), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14497, 165))) }

/**
 * Spanish is 45 bytes at 16175; Portuguese and default are 41 bytes at 16095 and 14663. The
 * Spanish start is 15953 + 221 + 1.
 */
private val zone_leave_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_leave_button", "zone_leave_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16175, 45), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16095, 41), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14663, 41))) }

/**
 * The sizes match the leave button (45, 41, 41): Spanish 16221–16265, Portuguese 16137–16177,
 * default 14705–14745.
 */
private val zone_leave_confirm_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_leave_confirm_button", "zone_leave_confirm_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16221, 45), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16137, 41), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14705, 41))) }

/**
 * Spanish and Portuguese are both 174 bytes (16267–16440 and 16179–16352), and the default is 154
 * (14747–14900). Because the es and pt sizes are equal, their start gap stays at 88 into the next
 * key.
 */
private val zone_leave_confirm_messageLazy: Lazy<StringResource> = lazy { StringResource("string:zone_leave_confirm_message", "zone_leave_confirm_message", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16267, 174), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16179, 174), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14747, 154))) }

/**
 * Spanish is 56 bytes from 16442, Portuguese 52 from 16354 and the default 48 from 14902, where
 * 14902 = 14747 + 154 + 1.
 */
private val zone_leave_confirm_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_leave_confirm_title", "zone_leave_confirm_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16442, 56), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16354, 52), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14902, 48))) }

/**
 * Spanish and Portuguese are 44 bytes (16499–16542 and 16407–16450), and the default is 40
 * (14951–14990).
 */
private val zone_loadingLazy: Lazy<StringResource> = lazy { StringResource("string:zone_loading", "zone_loading", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16499, 44), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16407, 44), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14951, 40))) }

/**
 * At 31 bytes (14992–15022), this is the smallest default slice up to this point. Spanish and
 * Portuguese are 35 bytes, from 16544 and 16452.
 */
private val zone_nav_placesLazy: Lazy<StringResource> = lazy { StringResource("string:zone_nav_places", "zone_nav_places", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16544, 35), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16452, 35), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 14992, 31))) }

/**
 * Portuguese is longer than Spanish here, 45 bytes against 41, so the Spanish–Portuguese start gap
 * narrows from 92 to 88 at the next key. The default is 37 bytes from 15024.
 */
private val zone_nav_timelineLazy: Lazy<StringResource> = lazy { StringResource("string:zone_nav_timeline", "zone_nav_timeline", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16580, 41), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16488, 45), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15024, 37))) }

/**
 * Spanish and default share a size of 72 bytes (16622–16693 and 15062–15133), and Portuguese takes
 * 68 (16534–16601).
 */
private val zone_pending_request_messageLazy: Lazy<StringResource> = lazy { StringResource("string:zone_pending_request_message", "zone_pending_request_message", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16622, 72), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16534, 68), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15062, 72))) }

/**
 * Spanish is 78 bytes from 16695, Portuguese 74 from 16603 and the default 62 from 15135. Each
 * start equals the previous key's offset plus its size plus one, e.g. 15062 + 72 + 1 = 15135.
 */
private val zone_reveal_invite_code_buttonLazy: Lazy<StringResource> = lazy { StringResource("string:zone_reveal_invite_code_button", "zone_reveal_invite_code_button", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16695, 78), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16603, 74), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15135, 62))) }

/**
 * Portuguese, at 75 bytes (16678–16752), is longer than Spanish at 67 (16774–16840). The default
 * is 63 bytes (15198–15260).
 */
private val zone_settings_auto_checkinsLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_auto_checkins", "zone_settings_auto_checkins", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16774, 67), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16678, 75), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15198, 63))) }

/**
 * Spanish and Portuguese are 93 bytes, from 16842 and 16754, and the default is 81 bytes from
 * 15262.
 */
private val zone_settings_background_locationLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_background_location", "zone_settings_background_location", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16842, 93), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16754, 93), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15262, 81))) }

/**
 * All three slices are 74 bytes: Spanish 16936–17009, Portuguese 16848–16921, default 15344–15417.
 */
private val zone_settings_color_hint_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_color_hint_label", "zone_settings_color_hint_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 16936, 74), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16848, 74), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15344, 74))) }

/**
 * Spanish is 106 bytes from 17011, Portuguese 102 from 16923 and the default 98 from 15419, which
 * is 15344 + 74 + 1.
 */
private val zone_settings_display_name_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_display_name_description", "zone_settings_display_name_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17011, 106), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 16923, 102), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15419, 98))) }

/**
 * Portuguese, at 55 bytes (17026–17080), is the longest of the three. Spanish and default are 47
 * bytes (17118–17164 and 15518–15564).
 */
private val zone_settings_display_name_doneLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_display_name_done", "zone_settings_display_name_done", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17118, 47), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17026, 55), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15518, 47))) }

/**
 * Spanish is 59 bytes from 17166, Portuguese 55 from 17082 and the default 51 from 15566.
 */
private val zone_settings_display_name_editLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_display_name_edit", "zone_settings_display_name_edit", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17166, 59), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17082, 55), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15566, 51))) }

/**
 * Every slice is 52 bytes: Spanish 17226–17277, Portuguese 17138–17189, default 15618–15669.
 */
private val zone_settings_display_name_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_display_name_label", "zone_settings_display_name_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17226, 52), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17138, 52), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15618, 52))) }

/**
 * Spanish is 56 bytes from 17279; Portuguese and default are 48 bytes, from 17191 and 15671.
 */
private val zone_settings_geofencingLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_geofencing", "zone_settings_geofencing", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17279, 56), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17191, 48), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15671, 48))) }

/**
 * Each slice is 46 bytes, starting at 17336, 17240 and 15720. The Spanish–Portuguese start gap is
 * 96 here, up from 88 by the 56 − 48 difference at the previous key.
 */
private val zone_settings_hint_dismissLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_hint_dismiss", "zone_settings_hint_dismiss", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17336, 46), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17240, 46), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15720, 46))) }

/**
 * Spanish is 94 bytes (17383–17476), Portuguese 86 (17287–17372) and the default 78 (15767–15844).
 */
private val zone_settings_interactive_window_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_interactive_window_label", "zone_settings_interactive_window_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17383, 94), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17287, 86), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15767, 78))) }

/**
 * These are the largest Spanish and Portuguese slices declared here: Spanish 245 bytes
 * (17478–17722) and Portuguese 241 (17374–17614). The default is 189 bytes (15846–16034).
 */
private val zone_settings_invite_code_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_invite_code_description", "zone_settings_invite_code_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17478, 245), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17374, 241), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 15846, 189))) }

/**
 * Spanish is 71 bytes from 17724, Portuguese 63 from 17616 and the default 55 from 16036, where
 * 17724 = 17478 + 245 + 1.
 */
private val zone_settings_invite_code_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_invite_code_title", "zone_settings_invite_code_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17724, 71), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17616, 63), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16036, 55))) }

/**
 * Spanish is 127 bytes (17796–17922), Portuguese 123 (17680–17802) and the default 111
 * (16092–16202).
 */
private val zone_settings_invite_hint_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_invite_hint_label", "zone_settings_invite_hint_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17796, 127), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17680, 123), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16092, 111))) }

/**
 * Spanish and Portuguese are 202 bytes, from 17924 and 17804, and the default is 162 bytes from
 * 16204.
 */
private val zone_settings_location_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_location_description", "zone_settings_location_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 17924, 202), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 17804, 202), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16204, 162))) }

/**
 * Spanish and Portuguese are 82 bytes (18127–18208 and 18007–18088), and the default is 70
 * (16367–16436).
 */
private val zone_settings_location_enabledLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_location_enabled", "zone_settings_location_enabled", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18127, 82), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18007, 82), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16367, 70))) }

/**
 * Spanish and Portuguese are 117 bytes, from 18210 and 18090, and the default is 101 bytes from
 * 16438. From the location description through this key, the es/pt start gap stays at 120 because
 * their sizes match.
 */
private val zone_settings_location_hint_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_location_hint_label", "zone_settings_location_hint_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18210, 117), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18090, 117), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16438, 101))) }

/**
 * Portuguese at 80 bytes (18208–18287) against Spanish at 64 (18328–18391) narrows the es/pt start
 * gap from 120 to 104 at the next key. The default is 60 bytes from 16540.
 */
private val zone_settings_location_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_location_title", "zone_settings_location_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18328, 64), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18208, 80), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16540, 60))) }

/**
 * Spanish is 87 bytes from 18393, Portuguese 79 from 18289 and the default 83 from 16601, so here
 * the default is longer than the Portuguese slice.
 */
private val zone_settings_notifications_candiesLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_candies", "zone_settings_notifications_candies", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18393, 87), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18289, 79), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16601, 83))) }

/**
 * Portuguese, at 223 bytes (18369–18591), is longer than Spanish at 219 (18481–18699). The default
 * is 195 bytes (16685–16879).
 */
private val zone_settings_notifications_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_description", "zone_settings_notifications_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18481, 219), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18369, 223), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16685, 195))) }

/**
 * Spanish is 95 bytes from 18701; Portuguese and default are 91 bytes, from 18593 and 16881.
 */
private val zone_settings_notifications_enabledLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_enabled", "zone_settings_notifications_enabled", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18701, 95), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18593, 91), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16881, 91))) }

/**
 * Spanish is 126 bytes (18797–18922), Portuguese 122 (18685–18806) and the default 110
 * (16973–17082).
 */
private val zone_settings_notifications_hint_labelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_hint_label", "zone_settings_notifications_hint_label", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18797, 126), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18685, 122), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 16973, 110))) }

/**
 * Spanish is 81 bytes from 18924; Portuguese and default are 77 bytes, from 18808 and 17084.
 */
private val zone_settings_notifications_notesLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_notes", "zone_settings_notifications_notes", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 18924, 81), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18808, 77), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17084, 77))) }

/**
 * Spanish is 207 bytes (19006–19212), Portuguese 195 (18886–19080) and the default 183
 * (17162–17344).
 */
private val zone_settings_notifications_prompts_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_prompts_description", "zone_settings_notifications_prompts_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19006, 207), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 18886, 195), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17162, 183))) }

/**
 * Spanish is 77 bytes from 19214, Portuguese 85 from 19082 and the default 69 from 17346. In every
 * file the next slice belongs to the needs-notifications key declared two entries below, not the
 * one declared next: 19214 + 77 + 1 = 19292.
 */
private val zone_settings_notifications_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_notifications_title", "zone_settings_notifications_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19214, 77), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19082, 85), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17346, 69))) }

/**
 * This key is declared before the needs-notifications key but stored after it in every file:
 * Spanish starts at 19396 = 19292 + 103 + 1, Portuguese at 19276, default at 17520. Declaration
 * order does not give byte order, so an offset cannot be inferred from the neighbouring
 * declaration. Sizes are 83, 79 and 71.
 */
private val zone_settings_prompted_checkinsLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_prompted_checkins", "zone_settings_prompted_checkins", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19396, 83), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19276, 79), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17520, 71))) }

/**
 * Its slices fill the bytes between the notifications title and the prompted check-ins entry:
 * Spanish 103 bytes (19292–19394), Portuguese 107 (19168–19274), default 103 (17416–17518).
 */
private val zone_settings_prompted_checkins_needs_notificationsLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_prompted_checkins_needs_notifications", "zone_settings_prompted_checkins_needs_notifications", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19292, 103), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19168, 107), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17416, 103))) }

/**
 * Spanish is 101 bytes from 19480, Portuguese 109 from 19356 and the default 89 from 17592. Each
 * start follows the prompted check-ins slice, e.g. 17520 + 71 + 1 = 17592.
 */
private val zone_settings_share_full_locationLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_share_full_location", "zone_settings_share_full_location", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19480, 101), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19356, 109), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17592, 89))) }

/**
 * Spanish is 63 bytes (19582–19644), Portuguese 71 (19466–19536) and the default 55 (17682–17736).
 * In each file the bytes that follow hold the your-color description, which is declared after
 * your-color.
 */
private val zone_settings_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_title", "zone_settings_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19582, 63), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19466, 71), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17682, 55))) }

/**
 * This key is stored after its description entry: Spanish at 19855 = 19646 + 208 + 1, Portuguese
 * at 19731, default at 17923. Spanish and Portuguese are 44 bytes and the default is 48.
 */
private val zone_settings_your_colorLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_your_color", "zone_settings_your_color", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19855, 44), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19731, 44), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17923, 48))) }

/**
 * Declared after your-color, this key is placed before it in the files, directly behind the
 * settings title: 19582 + 63 + 1 = 19646. Sizes are 208 for Spanish, 192 for Portuguese and 184
 * for the default.
 */
private val zone_settings_your_color_descriptionLazy: Lazy<StringResource> = lazy { StringResource("string:zone_settings_your_color_description", "zone_settings_your_color_description", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19646, 208), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19538, 192), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17738, 184))) }

/**
 * Spanish is 227 bytes from 19900, Portuguese 223 from 19776 and the default 195 from 17972. These
 * starts follow the your-color slices (19855 + 44 + 1), so from here the byte order matches
 * declaration order again.
 */
private val zone_tutorial_banner_pluralLazy: Lazy<StringResource> = lazy { StringResource("string:zone_tutorial_banner_plural", "zone_tutorial_banner_plural", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 19900, 227), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 19776, 223), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 17972, 195))) }

/**
 * Spanish is 229 bytes (20128–20356), Portuguese 225 (20000–20224) and the default 193
 * (18168–18360).
 */
private val zone_tutorial_banner_singularLazy: Lazy<StringResource> = lazy { StringResource("string:zone_tutorial_banner_singular", "zone_tutorial_banner_singular", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20128, 229), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20000, 225), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18168, 193))) }

/**
 * Portuguese, at 151 bytes (20226–20376), is longer than Spanish at 143 (20358–20500). The default
 * is 131 bytes from 18362.
 */
private val zone_waiting_admission_subtitleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_admission_subtitle", "zone_waiting_admission_subtitle", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20358, 143), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20226, 151), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18362, 131))) }

/**
 * All three slices are 68 bytes: Spanish 20502–20569, Portuguese 20378–20445, default 18494–18561.
 */
private val zone_waiting_admission_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_admission_title", "zone_waiting_admission_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20502, 68), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20378, 68), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18494, 68))) }

/**
 * Portuguese is 61 bytes from 20447, Spanish 53 from 20571 and the default 49 from 18563.
 */
private val zone_waiting_keep_waitingLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_keep_waiting", "zone_waiting_keep_waiting", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20571, 53), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20447, 61), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18563, 49))) }

/**
 * Spanish and default are 133 bytes (20625–20757 and 18613–18745), and Portuguese is 141
 * (20509–20649).
 */
private val zone_waiting_key_subtitleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_key_subtitle", "zone_waiting_key_subtitle", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20625, 133), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20509, 141), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18613, 133))) }

/**
 * Spanish and default are 70 bytes, from 20759 and 18747, and Portuguese is 78 bytes from 20651.
 * The es/pt start gap is 108 here, down from 116 by the 141 − 133 difference.
 */
private val zone_waiting_key_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_key_title", "zone_waiting_key_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20759, 70), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20651, 78), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18747, 70))) }

/**
 * Spanish is 166 bytes (20830–20995), Portuguese 174 (20730–20903) and the default 158
 * (18818–18975).
 */
private val zone_waiting_leave_dialog_bodyLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_leave_dialog_body", "zone_waiting_leave_dialog_body", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20830, 166), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20730, 174), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18818, 158))) }

/**
 * Spanish and Portuguese are 52 bytes, from 20997 and 20905, and the default is 48 bytes from
 * 18977, which is 18818 + 158 + 1.
 */
private val zone_waiting_leave_dialog_cancelLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_leave_dialog_cancel", "zone_waiting_leave_dialog_cancel", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 20997, 52), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20905, 52), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 18977, 48))) }

/**
 * Spanish is 61 bytes (21050–21110); Portuguese and default are 57 (20958–21014 and 19026–19082).
 */
private val zone_waiting_leave_dialog_confirmLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_leave_dialog_confirm", "zone_waiting_leave_dialog_confirm", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 21050, 61), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 20958, 57), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 19026, 57))) }

/**
 * Spanish is 67 bytes from 21112, Portuguese 59 from 21016 and the default 55 from 19084.
 */
private val zone_waiting_leave_dialog_titleLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_leave_dialog_title", "zone_waiting_leave_dialog_title", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 21112, 67), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 21016, 59), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 19084, 55))) }

/**
 * Spanish and Portuguese are 71 bytes (21180–21250 and 21076–21146), and the default is 63
 * (19140–19202).
 */
private val zone_waiting_leave_zoneLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_leave_zone", "zone_waiting_leave_zone", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 21180, 71), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 21076, 71), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 19140, 63))) }

/**
 * This is the last slice declared here for each file: Spanish is 61 bytes ending at 21312,
 * Portuguese 65 ending at 21212 and the default 61 ending at 19264. Each end is offset plus size
 * minus one, e.g. 21252 + 61 − 1 = 21312.
 */
private val zone_waiting_withdraw_requestLazy: Lazy<StringResource> = lazy { StringResource("string:zone_waiting_withdraw_request", "zone_waiting_withdraw_request", setOf(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr", 21252, 61), ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/evsaren.compose_ui.generated.resources/values-pt/strings.commonMain.cvr", 21148, 65), ResourceItem(emptySet(), "composeResources/evsaren.compose_ui.generated.resources/values/strings.commonMain.cvr", 19204, 61))) }

/**
 * Each read goes through the Lazy. The first access builds the StringResource, and later reads get
 * that same instance, because lazy without a mode argument synchronizes its initialization. The
 * getter has no backing field, so every call repeats the Lazy lookup.
 */
public val Res.string.time_yesterday: StringResource
    get() = time_yesterdayLazy.value

public val Res.string.timeline_candy_content_description: StringResource
    get() = timeline_candy_content_descriptionLazy.value

public val Res.string.timeline_candy_image_error: StringResource
    get() = timeline_candy_image_errorLazy.value

public val Res.string.timeline_checked_in_at: StringResource
    get() = timeline_checked_in_atLazy.value

public val Res.string.timeline_type_checkin: StringResource
    get() = timeline_type_checkinLazy.value

public val Res.string.timeline_type_message: StringResource
    get() = timeline_type_messageLazy.value

public val Res.string.zone_admit_button: StringResource
    get() = zone_admit_buttonLazy.value

public val Res.string.zone_delete_button: StringResource
    get() = zone_delete_buttonLazy.value

public val Res.string.zone_delete_cancel_button: StringResource
    get() = zone_delete_cancel_buttonLazy.value

public val Res.string.zone_delete_confirm_button: StringResource
    get() = zone_delete_confirm_buttonLazy.value

public val Res.string.zone_delete_confirm_message: StringResource
    get() = zone_delete_confirm_messageLazy.value

public val Res.string.zone_delete_confirm_title: StringResource
    get() = zone_delete_confirm_titleLazy.value

public val Res.string.zone_error: StringResource
    get() = zone_errorLazy.value

public val Res.string.zone_ignore_button: StringResource
    get() = zone_ignore_buttonLazy.value

public val Res.string.zone_invite_code_hint: StringResource
    get() = zone_invite_code_hintLazy.value

public val Res.string.zone_leave_button: StringResource
    get() = zone_leave_buttonLazy.value

public val Res.string.zone_leave_confirm_button: StringResource
    get() = zone_leave_confirm_buttonLazy.value

public val Res.string.zone_leave_confirm_message: StringResource
    get() = zone_leave_confirm_messageLazy.value

public val Res.string.zone_leave_confirm_title: StringResource
    get() = zone_leave_confirm_titleLazy.value

public val Res.string.zone_loading: StringResource
    get() = zone_loadingLazy.value

public val Res.string.zone_nav_places: StringResource
    get() = zone_nav_placesLazy.value

public val Res.string.zone_nav_timeline: StringResource
    get() = zone_nav_timelineLazy.value

public val Res.string.zone_pending_request_message: StringResource
    get() = zone_pending_request_messageLazy.value

public val Res.string.zone_reveal_invite_code_button: StringResource
    get() = zone_reveal_invite_code_buttonLazy.value

public val Res.string.zone_settings_auto_checkins: StringResource
    get() = zone_settings_auto_checkinsLazy.value

public val Res.string.zone_settings_background_location: StringResource
    get() = zone_settings_background_locationLazy.value

public val Res.string.zone_settings_color_hint_label: StringResource
    get() = zone_settings_color_hint_labelLazy.value

public val Res.string.zone_settings_display_name_description: StringResource
    get() = zone_settings_display_name_descriptionLazy.value

public val Res.string.zone_settings_display_name_done: StringResource
    get() = zone_settings_display_name_doneLazy.value

public val Res.string.zone_settings_display_name_edit: StringResource
    get() = zone_settings_display_name_editLazy.value

public val Res.string.zone_settings_display_name_label: StringResource
    get() = zone_settings_display_name_labelLazy.value

public val Res.string.zone_settings_geofencing: StringResource
    get() = zone_settings_geofencingLazy.value

public val Res.string.zone_settings_hint_dismiss: StringResource
    get() = zone_settings_hint_dismissLazy.value

public val Res.string.zone_settings_interactive_window_label: StringResource
    get() = zone_settings_interactive_window_labelLazy.value

public val Res.string.zone_settings_invite_code_description: StringResource
    get() = zone_settings_invite_code_descriptionLazy.value

public val Res.string.zone_settings_invite_code_title: StringResource
    get() = zone_settings_invite_code_titleLazy.value

public val Res.string.zone_settings_invite_hint_label: StringResource
    get() = zone_settings_invite_hint_labelLazy.value

public val Res.string.zone_settings_location_description: StringResource
    get() = zone_settings_location_descriptionLazy.value

public val Res.string.zone_settings_location_enabled: StringResource
    get() = zone_settings_location_enabledLazy.value

public val Res.string.zone_settings_location_hint_label: StringResource
    get() = zone_settings_location_hint_labelLazy.value

public val Res.string.zone_settings_location_title: StringResource
    get() = zone_settings_location_titleLazy.value

public val Res.string.zone_settings_notifications_candies: StringResource
    get() = zone_settings_notifications_candiesLazy.value

public val Res.string.zone_settings_notifications_description: StringResource
    get() = zone_settings_notifications_descriptionLazy.value

public val Res.string.zone_settings_notifications_enabled: StringResource
    get() = zone_settings_notifications_enabledLazy.value

public val Res.string.zone_settings_notifications_hint_label: StringResource
    get() = zone_settings_notifications_hint_labelLazy.value

public val Res.string.zone_settings_notifications_notes: StringResource
    get() = zone_settings_notifications_notesLazy.value

public val Res.string.zone_settings_notifications_prompts_description: StringResource
    get() = zone_settings_notifications_prompts_descriptionLazy.value

public val Res.string.zone_settings_notifications_title: StringResource
    get() = zone_settings_notifications_titleLazy.value

public val Res.string.zone_settings_prompted_checkins: StringResource
    get() = zone_settings_prompted_checkinsLazy.value

/**
 * This getter works independently of the fact that this key's bytes precede the prompted check-ins
 * entry. Callers see only the descriptor; the offsets inside it decide what is read.
 */
public val Res.string.zone_settings_prompted_checkins_needs_notifications: StringResource
    get() = zone_settings_prompted_checkins_needs_notificationsLazy.value

public val Res.string.zone_settings_share_full_location: StringResource
    get() = zone_settings_share_full_locationLazy.value

public val Res.string.zone_settings_title: StringResource
    get() = zone_settings_titleLazy.value

public val Res.string.zone_settings_your_color: StringResource
    get() = zone_settings_your_colorLazy.value

public val Res.string.zone_settings_your_color_description: StringResource
    get() = zone_settings_your_color_descriptionLazy.value

public val Res.string.zone_tutorial_banner_plural: StringResource
    get() = zone_tutorial_banner_pluralLazy.value

public val Res.string.zone_tutorial_banner_singular: StringResource
    get() = zone_tutorial_banner_singularLazy.value

public val Res.string.zone_waiting_admission_subtitle: StringResource
    get() = zone_waiting_admission_subtitleLazy.value

public val Res.string.zone_waiting_admission_title: StringResource
    get() = zone_waiting_admission_titleLazy.value

public val Res.string.zone_waiting_keep_waiting: StringResource
    get() = zone_waiting_keep_waitingLazy.value

public val Res.string.zone_waiting_key_subtitle: StringResource
    get() = zone_waiting_key_subtitleLazy.value

public val Res.string.zone_waiting_key_title: StringResource
    get() = zone_waiting_key_titleLazy.value

public val Res.string.zone_waiting_leave_dialog_body: StringResource
    get() = zone_waiting_leave_dialog_bodyLazy.value

public val Res.string.zone_waiting_leave_dialog_cancel: StringResource
    get() = zone_waiting_leave_dialog_cancelLazy.value

public val Res.string.zone_waiting_leave_dialog_confirm: StringResource
    get() = zone_waiting_leave_dialog_confirmLazy.value

public val Res.string.zone_waiting_leave_dialog_title: StringResource
    get() = zone_waiting_leave_dialog_titleLazy.value

public val Res.string.zone_waiting_leave_zone: StringResource
    get() = zone_waiting_leave_zoneLazy.value

/**
 * This is the last getter in the run, and all of them share the same shape: each reads the Lazy
 * named after its key with a Lazy suffix. A new key needs both a Lazy and a getter, plus a line in
 * the collector below.
 */
public val Res.string.zone_waiting_withdraw_request: StringResource
    get() = zone_waiting_withdraw_requestLazy.value

/**
 * Fills the caller's map with every key declared above, mapping each bare key, which equals the
 * second StringResource argument, to its descriptor. Reading each property forces all 67 Lazies to
 * initialize, so one call builds every descriptor. map.put replaces any value already stored under
 * the same key, and the function only adds to the map, never clears it. The annotation requires
 * callers to opt in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // If no getter has read this descriptor yet, this put also triggers the construction of
  // time_yesterday's descriptor.
  map.put("time_yesterday", Res.string.time_yesterday)
  map.put("timeline_candy_content_description", Res.string.timeline_candy_content_description)
  map.put("timeline_candy_image_error", Res.string.timeline_candy_image_error)
  map.put("timeline_checked_in_at", Res.string.timeline_checked_in_at)
  map.put("timeline_type_checkin", Res.string.timeline_type_checkin)
  map.put("timeline_type_message", Res.string.timeline_type_message)
  map.put("zone_admit_button", Res.string.zone_admit_button)
  map.put("zone_delete_button", Res.string.zone_delete_button)
  map.put("zone_delete_cancel_button", Res.string.zone_delete_cancel_button)
  map.put("zone_delete_confirm_button", Res.string.zone_delete_confirm_button)
  map.put("zone_delete_confirm_message", Res.string.zone_delete_confirm_message)
  map.put("zone_delete_confirm_title", Res.string.zone_delete_confirm_title)
  map.put("zone_error", Res.string.zone_error)
  map.put("zone_ignore_button", Res.string.zone_ignore_button)
  map.put("zone_invite_code_hint", Res.string.zone_invite_code_hint)
  map.put("zone_leave_button", Res.string.zone_leave_button)
  map.put("zone_leave_confirm_button", Res.string.zone_leave_confirm_button)
  map.put("zone_leave_confirm_message", Res.string.zone_leave_confirm_message)
  map.put("zone_leave_confirm_title", Res.string.zone_leave_confirm_title)
  map.put("zone_loading", Res.string.zone_loading)
  map.put("zone_nav_places", Res.string.zone_nav_places)
  map.put("zone_nav_timeline", Res.string.zone_nav_timeline)
  map.put("zone_pending_request_message", Res.string.zone_pending_request_message)
  map.put("zone_reveal_invite_code_button", Res.string.zone_reveal_invite_code_button)
  map.put("zone_settings_auto_checkins", Res.string.zone_settings_auto_checkins)
  map.put("zone_settings_background_location", Res.string.zone_settings_background_location)
  map.put("zone_settings_color_hint_label", Res.string.zone_settings_color_hint_label)
  map.put("zone_settings_display_name_description", Res.string.zone_settings_display_name_description)
  map.put("zone_settings_display_name_done", Res.string.zone_settings_display_name_done)
  map.put("zone_settings_display_name_edit", Res.string.zone_settings_display_name_edit)
  map.put("zone_settings_display_name_label", Res.string.zone_settings_display_name_label)
  map.put("zone_settings_geofencing", Res.string.zone_settings_geofencing)
  map.put("zone_settings_hint_dismiss", Res.string.zone_settings_hint_dismiss)
  map.put("zone_settings_interactive_window_label", Res.string.zone_settings_interactive_window_label)
  map.put("zone_settings_invite_code_description", Res.string.zone_settings_invite_code_description)
  map.put("zone_settings_invite_code_title", Res.string.zone_settings_invite_code_title)
  map.put("zone_settings_invite_hint_label", Res.string.zone_settings_invite_hint_label)
  map.put("zone_settings_location_description", Res.string.zone_settings_location_description)
  map.put("zone_settings_location_enabled", Res.string.zone_settings_location_enabled)
  map.put("zone_settings_location_hint_label", Res.string.zone_settings_location_hint_label)
  map.put("zone_settings_location_title", Res.string.zone_settings_location_title)
  map.put("zone_settings_notifications_candies", Res.string.zone_settings_notifications_candies)
  map.put("zone_settings_notifications_description", Res.string.zone_settings_notifications_description)
  map.put("zone_settings_notifications_enabled", Res.string.zone_settings_notifications_enabled)
  map.put("zone_settings_notifications_hint_label", Res.string.zone_settings_notifications_hint_label)
  map.put("zone_settings_notifications_notes", Res.string.zone_settings_notifications_notes)
  map.put("zone_settings_notifications_prompts_description", Res.string.zone_settings_notifications_prompts_description)
  map.put("zone_settings_notifications_title", Res.string.zone_settings_notifications_title)
  map.put("zone_settings_prompted_checkins", Res.string.zone_settings_prompted_checkins)
  // This put follows the prompted check-ins line even though its bytes come first in each .cvr
  // file, so the put order tracks declaration order, not byte offsets. Since all keys here are
  // distinct, the resulting map contents do not depend on that order.
  map.put("zone_settings_prompted_checkins_needs_notifications", Res.string.zone_settings_prompted_checkins_needs_notifications)
  map.put("zone_settings_share_full_location", Res.string.zone_settings_share_full_location)
  map.put("zone_settings_title", Res.string.zone_settings_title)
  map.put("zone_settings_your_color", Res.string.zone_settings_your_color)
  map.put("zone_settings_your_color_description", Res.string.zone_settings_your_color_description)
  map.put("zone_tutorial_banner_plural", Res.string.zone_tutorial_banner_plural)
  map.put("zone_tutorial_banner_singular", Res.string.zone_tutorial_banner_singular)
  map.put("zone_waiting_admission_subtitle", Res.string.zone_waiting_admission_subtitle)
  map.put("zone_waiting_admission_title", Res.string.zone_waiting_admission_title)
  map.put("zone_waiting_keep_waiting", Res.string.zone_waiting_keep_waiting)
  map.put("zone_waiting_key_subtitle", Res.string.zone_waiting_key_subtitle)
  map.put("zone_waiting_key_title", Res.string.zone_waiting_key_title)
  map.put("zone_waiting_leave_dialog_body", Res.string.zone_waiting_leave_dialog_body)
  map.put("zone_waiting_leave_dialog_cancel", Res.string.zone_waiting_leave_dialog_cancel)
  map.put("zone_waiting_leave_dialog_confirm", Res.string.zone_waiting_leave_dialog_confirm)
  map.put("zone_waiting_leave_dialog_title", Res.string.zone_waiting_leave_dialog_title)
  map.put("zone_waiting_leave_zone", Res.string.zone_waiting_leave_zone)
  // This is the final put. A key added to the Lazies and getters above without a matching line
  // here stays out of the map, although its getter still works.
  map.put("zone_waiting_withdraw_request", Res.string.zone_waiting_withdraw_request)
}
