/*
 * Gives each string key a StringResource that tells the Compose resources library where that key's
 * text lies in three .cvr files: Spanish, Portuguese and an unqualified default. Every property
 * builds its StringResource lazily. Each item pairs a language qualifier set with a path under MD,
 * a byte offset and a byte length. When text is requested, the library picks the item whose
 * qualifiers best fit the current environment and uses that byte range of that file.
 * _collectCommonMainString0Resources reads every property into a caller's map keyed by name, which
 * runs all the lazy initializers in a single call.
 */
package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Root of every .cvr path in this file. Each item appends a qualifier directory and file name to
 * it, so "${MD}values-es/strings.commonMain.cvr" becomes
 * "composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr".
 * If the resource directory moves, only this prefix changes, not the individual items.
 */
private const val MD = "composeResources/evsaren.compose_ui.generated.resources/"

/**
 * Every property below has this shape: an extension property on Res.string whose getter returns
 * one StringResource held by a lazy delegate. Kotlin's default lazy mode is synchronized, so the
 * initializer runs at most once, even under concurrent first reads, and every later read returns
 * that same instance. The OptIn is needed because the constructors called here sit behind the
 * InternalResourceApi opt-in. Placing it on each property keeps that requirement away from code
 * that only reads the property.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_brand_accent: StringResource by lazy {
      // The first argument is the id, "string:" plus the key. The second is the bare key, which
      // must match the literal used for this property in the collector map. Each ResourceItem ends
      // with a byte offset and a byte length inside its .cvr file. For the default item, offset
      // 154 and length 33 cover bytes 154 through 186. The next default record, auth_brand_prefix,
      // starts at 188, one byte past that end.
      StringResource("string:auth_brand_accent", "auth_brand_accent", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 158, 33),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 170, 33),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 154, 33),
      ))
    }

/**
 * Offsets chain from the previous key separately in each file. Spanish 158 + 33 = 191, plus one
 * separating byte, gives 192. Portuguese 170 + 33 + 1 = 204, and default 154 + 33 + 1 = 188.
 * Because each file is laid out on its own, the three offsets of one key differ and cannot be
 * derived from each other.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_brand_prefix: StringResource by lazy {
      StringResource("string:auth_brand_prefix", "auth_brand_prefix", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 192, 33),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 204, 33),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 188, 33),
      ))
    }

/**
 * All three auth_network_error records are 50 bytes long. Each starts one byte after
 * auth_brand_prefix ends in the same file: 192 + 33 + 1 = 226, 204 + 33 + 1 = 238 and 188 + 33 + 1
 * = 222. The equal lengths are true of these records only; nothing in the types forces
 * translations to share a size.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_network_error: StringResource by lazy {
      StringResource("string:auth_network_error", "auth_network_error", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 226, 50),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 238, 50),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 222, 50),
      ))
    }

/**
 * Lengths differ by language here: 58 bytes for Spanish and Portuguese against 46 for the default.
 * The offsets and lengths describe the exact bytes of the current .cvr files. If one translation
 * changes length, every later record in that file moves, and every item that points past it must
 * move with it.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_privacy_label: StringResource by lazy {
      StringResource("string:auth_privacy_label", "auth_privacy_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 277, 58),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 289, 58),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 273, 46),
      ))
    }

/**
 * The Spanish record (offset 336, 62 bytes) is longer than the Portuguese and default ones (50
 * bytes each). The offsets carry the previous key's lengths forward: Spanish 277 + 58 + 1 = 336,
 * Portuguese 289 + 58 + 1 = 348 and default 273 + 46 + 1 = 320.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_apple: StringResource by lazy {
      StringResource("string:auth_sign_in_apple", "auth_sign_in_apple", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 336, 62),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 348, 50),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 320, 50),
      ))
    }

/**
 * Spanish and Portuguese both start at offset 399, with lengths of 66 and 50. The numbers do not
 * clash because the items name different paths. An offset means something only together with the
 * file it belongs to.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_cancelled: StringResource by lazy {
      StringResource("string:auth_sign_in_cancelled", "auth_sign_in_cancelled", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 399, 66),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 399, 50),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 371, 54),
      ))
    }

/**
 * Spanish 399 + 66 + 1 = 466, Portuguese 399 + 50 + 1 = 450 and default 371 + 54 + 1 = 426. From
 * this key on, the Portuguese offset is lower than the Spanish one, because the earlier Portuguese
 * records were shorter and the gap adds up.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_google: StringResource by lazy {
      StringResource("string:auth_sign_in_google", "auth_sign_in_google", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 466, 63),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 450, 51),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 426, 55),
      ))
    }

/**
 * Here the lengths run the other way from many earlier keys: 37 bytes Spanish, 41 Portuguese and
 * 45 default. The offsets are again the previous end plus one: 466 + 63 + 1 = 530, 450 + 51 + 1 =
 * 502 and 426 + 55 + 1 = 482.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_subtitle: StringResource by lazy {
      StringResource("string:auth_subtitle", "auth_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 530, 37),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 502, 41),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 482, 45),
      ))
    }

/**
 * auth_terms_consent starts right after auth_subtitle in every file: 530 + 37 + 1 = 568, 502 + 41
 * + 1 = 544 and 428 + 45... more precisely the default is 482 + 45 + 1 = 528. Its Portuguese
 * record, at 90 bytes, is the longest of the three.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_consent: StringResource by lazy {
      StringResource("string:auth_terms_consent", "auth_terms_consent", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 568, 78),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 544, 90),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 528, 82),
      ))
    }

/**
 * Spanish 568 + 78 + 1 = 647, Portuguese 544 + 90 + 1 = 635 and default 528 + 82 + 1 = 611. The
 * Spanish record is 36 bytes, while the other two are 32.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_label: StringResource by lazy {
      StringResource("string:auth_terms_label", "auth_terms_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 647, 36),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 635, 32),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 611, 32),
      ))
    }

/**
 * The lengths here are 164, 176 and 148 bytes, far above those of the neighbouring keys. The next
 * key's offsets therefore jump by that much: Portuguese 668 + 176 + 1 = 845 is where
 * auth_welcome_title_accent begins.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_description: StringResource by lazy {
      StringResource("string:auth_welcome_description", "auth_welcome_description", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 684, 164),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 668, 176),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 644, 148),
      ))
    }

/**
 * auth_welcome_title's records lie after those of auth_welcome_title_accent, even though this
 * property comes first in the source. The traces are Spanish 849 + 53 + 1 = 903, Portuguese 845 +
 * 53 + 1 = 899 and default 793 + 49 + 1 = 843. The order of properties in the source says nothing
 * about byte order in the files; only the numbers do.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_title: StringResource by lazy {
      StringResource("string:auth_welcome_title", "auth_welcome_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 903, 46),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 899, 34),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 843, 38),
      ))
    }

/**
 * These records come straight after auth_welcome_description in each file: Spanish 684 + 164 + 1 =
 * 849, Portuguese 668 + 176 + 1 = 845 and default 644 + 148 + 1 = 793. They are followed by
 * auth_welcome_title.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_title_accent: StringResource by lazy {
      StringResource("string:auth_welcome_title_accent", "auth_welcome_title_accent", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 849, 53),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 845, 53),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 793, 49),
      ))
    }

/**
 * These are among the longest records listed (306, 302 and 242 bytes). Each starts after
 * auth_welcome_title: 903 + 46 + 1 = 950, 899 + 34 + 1 = 934 and 843 + 38 + 1 = 882. A length
 * error in an item this size would make the library read into a neighbour's record or stop partway
 * through this one.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_description: StringResource by lazy {
      StringResource("string:background_location_permission_description", "background_location_permission_description", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 950, 306),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 934, 302),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 882, 242),
      ))
    }

/**
 * Spanish 950 + 306 + 1 = 1257, Portuguese 934 + 302 + 1 = 1237 and default 882 + 242 + 1 = 1125.
 * The default record then ends at 1125 + 83 = 1208, just before the
 * background_location_permission_title record at 1209.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_grant_button: StringResource by lazy {
      StringResource("string:background_location_permission_grant_button", "background_location_permission_grant_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1257, 95),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1237, 91),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1125, 83),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_title: StringResource by lazy {
      StringResource("string:background_location_permission_title", "background_location_permission_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1353, 96),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1329, 96),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1209, 80),
      ))
    }

/**
 * This key continues each file's chain after background_location_permission_title: Spanish 1353 +
 * 96 + 1 = 1450, Portuguese 1329 + 96 + 1 = 1426 and default 1209 + 80 + 1 = 1290. Its Spanish and
 * Portuguese lengths match at 37 bytes, while the default is 33.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_cancel: StringResource by lazy {
      StringResource("string:block_user_cancel", "block_user_cancel", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1450, 37),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1426, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1290, 33),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_confirm: StringResource by lazy {
      StringResource("string:block_user_confirm", "block_user_confirm", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1488, 38),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1464, 38),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1324, 34),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_menu_item: StringResource by lazy {
      StringResource("string:block_user_menu_item", "block_user_menu_item", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1527, 52),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1503, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1359, 40),
      ))
    }

/**
 * This is one of the few keys where the default record is as long as a translated one: 114 bytes,
 * the same as Portuguese, against 110 for Spanish. The default offset 1400 is 1359 + 40 + 1, the
 * end of block_user_menu_item plus one.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_message: StringResource by lazy {
      StringResource("string:block_user_message", "block_user_message", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1580, 110),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1548, 114),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1400, 114),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_title: StringResource by lazy {
      StringResource("string:block_user_title", "block_user_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1691, 52),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1663, 52),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1515, 40),
      ))
    }

/**
 * Spanish 1691 + 52 + 1 = 1744, Portuguese 1663 + 52 + 1 = 1716 and default 1515 + 40 + 1 = 1556.
 * Portuguese and default share a length of 126 bytes, but they are separate records in separate
 * files.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_body: StringResource by lazy {
      StringResource("string:blocked_users_body", "blocked_users_body", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1744, 130),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1716, 126),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1556, 126),
      ))
    }

/**
 * The offsets come from blocked_users_body's 130-, 126- and 126-byte records: 1744 + 130 + 1 =
 * 1875, 1716 + 126 + 1 = 1843 and 1556 + 126 + 1 = 1683.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_empty: StringResource by lazy {
      StringResource("string:blocked_users_empty", "blocked_users_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1875, 63),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1843, 59),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1683, 63),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_title: StringResource by lazy {
      StringResource("string:blocked_users_title", "blocked_users_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1939, 55),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1903, 59),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1747, 47),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_unblock: StringResource by lazy {
      StringResource("string:blocked_users_unblock", "blocked_users_unblock", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 1995, 45),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 1963, 45),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1795, 41),
      ))
    }

/**
 * The Portuguese record (61 bytes) is longer than the Spanish one (57), which is longer than the
 * default (45). Each lookup uses only the length of the item chosen for the current language, so
 * the lengths never need to match across languages.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_unknown: StringResource by lazy {
      StringResource("string:blocked_users_unknown", "blocked_users_unknown", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2041, 57),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2009, 61),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1837, 45),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_check_back_soon: StringResource by lazy {
      StringResource("string:candy_check_back_soon", "candy_check_back_soon", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2099, 73),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2071, 73),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1883, 69),
      ))
    }

/**
 * Spanish and Portuguese are 36 bytes here, while the default is 40. The default offset 1953 is
 * 1883 + 69 + 1, the end of candy_check_back_soon plus one.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_expires_in: StringResource by lazy {
      StringResource("string:candy_expires_in", "candy_expires_in", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2173, 36),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2145, 36),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1953, 40),
      ))
    }

/**
 * These are the largest records in this list: 357 bytes in Spanish and Portuguese and 301 in the
 * default. They start after candy_expires_in: 2173 + 36 + 1 = 2210, 2145 + 36 + 1 = 2182 and 1953
 * + 40 + 1 = 1994.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_explanation: StringResource by lazy {
      StringResource("string:candy_explanation", "candy_explanation", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2210, 357),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2182, 357),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1994, 301),
      ))
    }

/**
 * Because candy_explanation is so long, this key's offsets jump: Spanish 2210 + 357 + 1 = 2568,
 * Portuguese 2182 + 357 + 1 = 2540 and default 1994 + 301 + 1 = 2296.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_header_title: StringResource by lazy {
      StringResource("string:candy_header_title", "candy_header_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2568, 54),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2540, 50),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2296, 50),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_no_candies_yet: StringResource by lazy {
      StringResource("string:candy_no_candies_yet", "candy_no_candies_yet", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2623, 68),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2591, 76),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2347, 68),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_open_camera: StringResource by lazy {
      StringResource("string:candy_open_camera", "candy_open_camera", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2692, 45),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2668, 45),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2416, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_shared_with_zones: StringResource by lazy {
      StringResource("string:candy_shared_with_zones", "candy_shared_with_zones", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2738, 99),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2714, 99),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2458, 91),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_subtitle: StringResource by lazy {
      StringResource("string:candy_subtitle", "candy_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2838, 58),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2814, 58),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2550, 50),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_take_first: StringResource by lazy {
      StringResource("string:candy_take_first", "candy_take_first", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2897, 52),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2873, 56),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2601, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.candy_time_over: StringResource by lazy {
      StringResource("string:candy_time_over", "candy_time_over", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 2950, 87),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 2930, 79),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2654, 83),
      ))
    }

/**
 * All three records are 31 bytes. They start after candy_time_over: Spanish 2950 + 87 + 1 = 3038,
 * Portuguese 2930 + 79 + 1 = 3010 and default 2654 + 83 + 1 = 2738.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_title: StringResource by lazy {
      StringResource("string:candy_title", "candy_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3038, 31),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3010, 31),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2738, 31),
      ))
    }

/**
 * checkin_arrived's records come after checkin_arrived_at's, even though this property is listed
 * first. In Spanish, checkin_arrived_at spans 3070 through 3111, and 3070 + 42 + 1 = 3113 is where
 * this record begins. The default works the same way: 2770 + 42 + 1 = 2813.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_arrived: StringResource by lazy {
      StringResource("string:checkin_arrived", "checkin_arrived", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3113, 35),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3085, 35),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2813, 39),
      ))
    }

/**
 * checkin_arrived_at directly follows candy_title in each file: Spanish 3038 + 31 + 1 = 3070,
 * Portuguese 3010 + 31 + 1 = 3042 and default 2738 + 31 + 1 = 2770. All three records are 42
 * bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_arrived_at: StringResource by lazy {
      StringResource("string:checkin_arrived_at", "checkin_arrived_at", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3070, 42),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3042, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2770, 42),
      ))
    }

/**
 * The offsets resume after checkin_arrived: 3113 + 35 + 1 = 3149, 3085 + 35 + 1 = 3121 and 2813 +
 * 39 + 1 = 2853. Spanish and Portuguese are 34 bytes here; the default is 30.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_at: StringResource by lazy {
      StringResource("string:checkin_at", "checkin_at", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3149, 34),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3121, 34),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2853, 30),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_cta: StringResource by lazy {
      StringResource("string:checkin_cta", "checkin_cta", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3184, 43),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3156, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2884, 39),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_exited_at: StringResource by lazy {
      StringResource("string:checkin_exited_at", "checkin_exited_at", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3228, 41),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3204, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2924, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_left: StringResource by lazy {
      StringResource("string:checkin_left", "checkin_left", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3270, 32),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3242, 32),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2966, 32),
      ))
    }

/**
 * Portuguese is the longest record here at 73 bytes, against 53 for Spanish and 49 for the
 * default. All three start after checkin_left: 3270 + 32 + 1 = 3303, 3242 + 32 + 1 = 3275 and 2966
 * + 32 + 1 = 2999.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_nearby_header: StringResource by lazy {
      StringResource("string:checkin_nearby_header", "checkin_nearby_header", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3303, 53),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3275, 73),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2999, 49),
      ))
    }

/**
 * The 73-byte Portuguese record before this one closes the usual Spanish–Portuguese gap:
 * Portuguese 3275 + 73 + 1 = 3349, against Spanish 3303 + 53 + 1 = 3357. The two offsets are now
 * only 8 apart.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_no_checkins_yet: StringResource by lazy {
      StringResource("string:checkin_no_checkins_yet", "checkin_no_checkins_yet", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3357, 59),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3349, 59),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3049, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_no_recent: StringResource by lazy {
      StringResource("string:checkin_no_recent", "checkin_no_recent", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3417, 61),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3409, 57),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3105, 53),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_now_hint: StringResource by lazy {
      StringResource("string:checkin_now_hint", "checkin_now_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3479, 52),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3467, 52),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3159, 44),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_recent_header: StringResource by lazy {
      StringResource("string:checkin_recent_header", "checkin_recent_header", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3532, 57),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3520, 53),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3204, 53),
      ))
    }

/**
 * All three records are 42 bytes, as is the next key, checkin_since_time. Spanish 3532 + 57 + 1 =
 * 3590 and default 3204 + 53 + 1 = 3258 trace back to checkin_recent_header.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_date: StringResource by lazy {
      StringResource("string:checkin_since_date", "checkin_since_date", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3590, 42),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3574, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3258, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_time: StringResource by lazy {
      StringResource("string:checkin_since_time", "checkin_since_time", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3633, 42),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3617, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3301, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_yesterday: StringResource by lazy {
      StringResource("string:checkin_since_yesterday", "checkin_since_yesterday", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3676, 47),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3660, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3344, 51),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_was_at: StringResource by lazy {
      StringResource("string:checkin_was_at", "checkin_was_at", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3724, 38),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3708, 38),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3396, 34),
      ))
    }

/**
 * comment_empty is a different key from comment_empty_state further down, with its own records at
 * 3763, 3747 and 3431. Each is looked up by its full key, so the two never share an item.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_empty: StringResource by lazy {
      StringResource("string:comment_empty", "comment_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3763, 53),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3747, 53),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3431, 41),
      ))
    }

/**
 * This key and comment_placeholder, further down, are separate StringResources with separate byte
 * ranges. The Portuguese record here is 69 bytes, and 3747 + 53 + 1 = 3801 places it right after
 * comment_empty.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_input_placeholder: StringResource by lazy {
      StringResource("string:comment_input_placeholder", "comment_input_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3817, 65),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3801, 69),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3473, 57),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.comment_send: StringResource by lazy {
      StringResource("string:comment_send", "comment_send", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3883, 44),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3871, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3531, 36),
      ))
    }

/**
 * Each record is 26 bytes. The offsets follow comment_send: Spanish 3883 + 44 + 1 = 3928,
 * Portuguese 3871 + 44 + 1 = 3916 and default 3531 + 36 + 1 = 3568.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.date_short: StringResource by lazy {
      StringResource("string:date_short", "date_short", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3928, 26),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3916, 26),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3568, 26),
      ))
    }

/**
 * The lengths are 101, 109 and 89 bytes. The offsets follow date_short: 3928 + 26 + 1 = 3955, 3916
 * + 26 + 1 = 3943 and 3568 + 26 + 1 = 3595.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_approve_generic: StringResource by lazy {
      StringResource("string:error_approve_generic", "error_approve_generic", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 3955, 101),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 3943, 109),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3595, 89),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.error_create_zone_generic: StringResource by lazy {
      StringResource("string:error_create_zone_generic", "error_create_zone_generic", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4057, 97),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4053, 97),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3685, 89),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.error_join_zone_generic: StringResource by lazy {
      StringResource("string:error_join_zone_generic", "error_join_zone_generic", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4155, 143),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4151, 143),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3775, 119),
      ))
    }

/**
 * Spanish and the default share a length of 89 bytes, while Portuguese is 85. The offsets follow
 * error_join_zone_generic's 143-, 143- and 119-byte records: 4155 + 143 + 1 = 4299, 4151 + 143 + 1
 * = 4295 and 3775 + 119 + 1 = 3895.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_user_zone_limit: StringResource by lazy {
      StringResource("string:error_user_zone_limit", "error_user_zone_limit", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4299, 89),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4295, 85),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3895, 89),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.error_zone_member_limit: StringResource by lazy {
      StringResource("string:error_zone_member_limit", "error_zone_member_limit", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4389, 107),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4381, 107),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3985, 95),
      ))
    }

/**
 * From this key through events_empty, each StringResource has only a Spanish item and an
 * unqualified one, with no Portuguese entry. A Portuguese environment therefore matches no
 * qualified item for these keys, and the library falls back to the default. The Spanish offset
 * 4497 is 4389 + 107 + 1, the end of error_zone_member_limit plus one.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_cancel: StringResource by lazy {
      StringResource("string:event_create_cancel", "event_create_cancel", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4497, 39),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4081, 35),
      ))
    }

/**
 * As with event_create_cancel, only two items exist here, so the Spanish and default files alone
 * carry this key. If a Portuguese item is added, it needs the offset and length of a record that
 * is really present in values-pt/strings.commonMain.cvr.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_description_label: StringResource by lazy {
      StringResource("string:event_create_description_label", "event_create_description_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4537, 66),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4117, 62),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_max_label: StringResource by lazy {
      StringResource("string:event_create_max_label", "event_create_max_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4604, 50),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4180, 46),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_max_value: StringResource by lazy {
      StringResource("string:event_create_max_value", "event_create_max_value", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4655, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4227, 38),
      ))
    }

/**
 * The Spanish record (47 bytes) is shorter than the default (55). Both start after
 * event_create_max_value: Spanish 4655 + 42 + 1 = 4698 and default 4227 + 38 + 1 = 4266.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_name_label: StringResource by lazy {
      StringResource("string:event_create_name_label", "event_create_name_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4698, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4266, 55),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_quorum_label: StringResource by lazy {
      StringResource("string:event_create_quorum_label", "event_create_quorum_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4746, 77),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4322, 73),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_quorum_value: StringResource by lazy {
      StringResource("string:event_create_quorum_value", "event_create_quorum_value", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4824, 45),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4396, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_status_label: StringResource by lazy {
      StringResource("string:event_create_status_label", "event_create_status_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4870, 41),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4438, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_submit: StringResource by lazy {
      StringResource("string:event_create_submit", "event_create_submit", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4912, 35),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4476, 35),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_title: StringResource by lazy {
      StringResource("string:event_create_title", "event_create_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4948, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4512, 38),
      ))
    }

/**
 * Spanish and the default are both 40 bytes. The offsets follow event_create_title: 4948 + 42 + 1
 * = 4991 and 4512 + 38 + 1 = 4551.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_when_1h: StringResource by lazy {
      StringResource("string:event_create_when_1h", "event_create_when_1h", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 4991, 40),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4551, 40),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_when_3h: StringResource by lazy {
      StringResource("string:event_create_when_3h", "event_create_when_3h", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5032, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4592, 44),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_when_label: StringResource by lazy {
      StringResource("string:event_create_when_label", "event_create_when_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5077, 43),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4637, 39),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_when_now: StringResource by lazy {
      StringResource("string:event_create_when_now", "event_create_when_now", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5121, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4677, 33),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_when_tomorrow: StringResource by lazy {
      StringResource("string:event_create_when_tomorrow", "event_create_when_tomorrow", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5159, 46),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4711, 46),
      ))
    }

/**
 * The Spanish offset 5206 is 5159 + 46 + 1, the end of event_create_when_tomorrow plus one, and
 * the default 4758 is 4711 + 46 + 1. Both records are 42 bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_attendees: StringResource by lazy {
      StringResource("string:event_detail_attendees", "event_detail_attendees", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5206, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4758, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_back: StringResource by lazy {
      StringResource("string:event_detail_back", "event_detail_back", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5249, 33),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4801, 33),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_cancel: StringResource by lazy {
      StringResource("string:event_detail_cancel", "event_detail_cancel", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5283, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4835, 43),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_comments: StringResource by lazy {
      StringResource("string:event_detail_comments", "event_detail_comments", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5331, 45),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4879, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_end: StringResource by lazy {
      StringResource("string:event_detail_end", "event_detail_end", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5377, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4921, 36),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_detail_unavailable: StringResource by lazy {
      StringResource("string:event_detail_unavailable", "event_detail_unavailable", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5422, 76),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4958, 68),
      ))
    }

/**
 * The Spanish record is shorter than the default, 33 bytes against 37. Both follow
 * event_detail_unavailable: 5422 + 76 + 1 = 5499 and 4958 + 68 + 1 = 5027.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_going_count: StringResource by lazy {
      StringResource("string:event_going_count", "event_going_count", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5499, 33),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5027, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_reply_count: StringResource by lazy {
      StringResource("string:event_reply_count", "event_reply_count", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5533, 29),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5065, 29),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_rsvp_here: StringResource by lazy {
      StringResource("string:event_rsvp_here", "event_rsvp_here", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5563, 39),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5095, 35),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_rsvp_maybe: StringResource by lazy {
      StringResource("string:event_rsvp_maybe", "event_rsvp_maybe", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5603, 36),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5131, 32),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_rsvp_no: StringResource by lazy {
      StringResource("string:event_rsvp_no", "event_rsvp_no", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5640, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5164, 33),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_rsvp_omw: StringResource by lazy {
      StringResource("string:event_rsvp_omw", "event_rsvp_omw", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5678, 34),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5198, 34),
      ))
    }

/**
 * The Spanish record is 26 bytes and the default is 30. Both follow event_rsvp_omw's 34-byte
 * records: 5678 + 34 + 1 = 5713 and 5198 + 34 + 1 = 5233.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_rsvp_yes: StringResource by lazy {
      StringResource("string:event_rsvp_yes", "event_rsvp_yes", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5713, 26),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5233, 30),
      ))
    }

/**
 * Spanish 5713 + 26 + 1 = 5740 and default 5233 + 30 + 1 = 5264. The shorter Spanish
 * event_rsvp_yes record shows up directly in this offset gap.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_cancelled: StringResource by lazy {
      StringResource("string:event_status_cancelled", "event_status_cancelled", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5740, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5264, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_ended: StringResource by lazy {
      StringResource("string:event_status_ended", "event_status_ended", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5783, 42),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5307, 34),
      ))
    }

/**
 * The Spanish record is 49 bytes and the default is 53. They start after event_status_ended: 5783
 * + 42 + 1 = 5826 and 5307 + 34 + 1 = 5342.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_fell_through: StringResource by lazy {
      StringResource("string:event_status_fell_through", "event_status_fell_through", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5826, 49),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5342, 53),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_live: StringResource by lazy {
      StringResource("string:event_status_live", "event_status_live", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5876, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5396, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_proposed: StringResource by lazy {
      StringResource("string:event_status_proposed", "event_status_proposed", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5914, 49),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5434, 41),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_status_scheduled: StringResource by lazy {
      StringResource("string:event_status_scheduled", "event_status_scheduled", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 5964, 46),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5476, 42),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_validation_blank_title: StringResource by lazy {
      StringResource("string:event_validation_blank_title", "event_validation_blank_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6011, 60),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5519, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.event_validation_generic: StringResource by lazy {
      StringResource("string:event_validation_generic", "event_validation_generic", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6072, 72),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5572, 64),
      ))
    }

/**
 * The Spanish record is 107 bytes against 83 for the default, the widest gap between the two files
 * in this two-item group. Both start after event_validation_generic: 6072 + 72 + 1 = 6145 and 5572
 * + 64 + 1 = 5637.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_validation_quorum: StringResource by lazy {
      StringResource("string:event_validation_quorum", "event_validation_quorum", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6145, 107),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5637, 83),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.events_create_button: StringResource by lazy {
      StringResource("string:events_create_button", "events_create_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6253, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5721, 44),
      ))
    }

/**
 * events_empty is the last of the Spanish-and-default-only keys. It ends at Spanish 6298 + 72 =
 * 6370 and default 5766 + 56 = 5822. comment_placeholder, further down, picks up at 6371 and 5823.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.events_empty: StringResource by lazy {
      StringResource("string:events_empty", "events_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6298, 72),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5766, 56),
      ))
    }

// The keys below have their records in room of each .cvr file that no item above reads, or after
// the last one, so no two items of the String files overlap.

@OptIn(InternalResourceApi::class)
internal val Res.string.admit: StringResource by lazy {
      // admit's records start at offset 0 in all three files, making them the first bytes of each
      // file. Spanish and Portuguese run from 0 through 24, and the default runs from 0 through
      // 20. The next records, comment_empty_state's, begin at 26 and 22.
      StringResource("string:admit", "admit", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 0, 25),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 0, 25),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 21),
      ))
    }

/**
 * The records start one byte after admit ends: 25 + 1 = 26 in Spanish and Portuguese, and 21 + 1 =
 * 22 in the default. In the default file they run through byte 104, and events_section_live starts
 * at 106.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_empty_state: StringResource by lazy {
      StringResource("string:comment_empty_state", "comment_empty_state", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 26, 99),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 26, 91),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22, 83),
      ))
    }

/**
 * The Portuguese record starts at 4489, which is 4381 + 107 + 1, one byte after
 * error_zone_member_limit's Portuguese record. That is where event_create_cancel would follow in
 * the other files. The Spanish 6371 and default 5823 offsets continue from events_empty instead.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_placeholder: StringResource by lazy {
      StringResource("string:comment_placeholder", "comment_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6371, 59),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4489, 63),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5823, 51),
      ))
    }

/**
 * The Portuguese item points near the start of its file: comment_empty_state's Portuguese record
 * covers 26 through 116, and 26 + 91 + 1 = 118. The Spanish and default records follow
 * comment_placeholder: 6371 + 59 + 1 = 6431 and 5823 + 51 + 1 = 5875.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_send_cta: StringResource by lazy {
      StringResource("string:comment_send_cta", "comment_send_cta", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6431, 32),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 118, 32),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5875, 32),
      ))
    }

/**
 * The Portuguese offset follows comment_placeholder, not comment_send_cta: 4489 + 63 + 1 = 4553.
 * The other two follow comment_send_cta: 6431 + 32 + 1 = 6464 and 5875 + 32 + 1 = 5908. Each
 * file's byte order differs from the order of the properties in the source.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.event_create_title_label: StringResource by lazy {
      StringResource("string:event_create_title_label", "event_create_title_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6464, 44),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4553, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5908, 40),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.events_section_coming_up: StringResource by lazy {
      StringResource("string:events_section_coming_up", "events_section_coming_up", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6509, 44),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4598, 44),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5949, 44),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.events_section_forming: StringResource by lazy {
      StringResource("string:events_section_forming", "events_section_forming", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6554, 58),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4643, 58),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5994, 54),
      ))
    }

/**
 * The default record sits at 106, between comment_empty_state (22 through 104) and
 * auth_brand_accent (from 154). The Spanish and Portuguese records follow events_section_forming:
 * 6554 + 58 + 1 = 6613 and 4643 + 58 + 1 = 4702.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.events_section_live: StringResource by lazy {
      StringResource("string:events_section_live", "events_section_live", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6613, 39),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4702, 51),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 106, 47),
      ))
    }

/**
 * The default offset 6049 is 5994 + 54 + 1, right after events_section_forming's default record.
 * It skips events_section_live, which lies near the start of that file. The Spanish and Portuguese
 * offsets follow events_section_live as usual.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.events_section_past: StringResource by lazy {
      StringResource("string:events_section_past", "events_section_past", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6653, 39),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4754, 43),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6049, 35),
      ))
    }

/**
 * The lengths are 26, 26 and 22 bytes, the same pattern as admit. The offsets follow
 * events_section_past: 6653 + 39 + 1 = 6693, 4754 + 43 + 1 = 4798 and 6049 + 35 + 1 = 6085.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.ignore: StringResource by lazy {
      StringResource("string:ignore", "ignore", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6693, 26),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4798, 26),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6085, 22),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_cancel_button: StringResource by lazy {
      StringResource("string:landing_cancel_button", "landing_cancel_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6720, 41),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4825, 41),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6108, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_button: StringResource by lazy {
      StringResource("string:landing_create_button", "landing_create_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6762, 37),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4867, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6146, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone: StringResource by lazy {
      StringResource("string:landing_create_zone", "landing_create_zone", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6800, 47),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4905, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6184, 47),
      ))
    }

/**
 * The lengths are 208, 204 and 196 bytes. All three records start after landing_create_zone's
 * 47-byte records: 6800 + 47 + 1 = 6848, 4905 + 47 + 1 = 4953 and 6184 + 47 + 1 = 6232.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_info: StringResource by lazy {
      StringResource("string:landing_create_zone_info", "landing_create_zone_info", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 6848, 208),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 4953, 204),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6232, 196),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_subtitle: StringResource by lazy {
      StringResource("string:landing_create_zone_subtitle", "landing_create_zone_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7057, 88),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5158, 96),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6429, 88),
      ))
    }

/**
 * The default item points at 19266, far past its neighbours. landing_greeting's default record
 * starts at 19266 + 53 + 1 = 19320, so the two form a chain there. The Spanish and Portuguese
 * offsets continue from landing_create_zone_subtitle: 7057 + 88 + 1 = 7146 and 5158 + 96 + 1 =
 * 5255.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_title: StringResource by lazy {
      StringResource("string:landing_create_zone_title", "landing_create_zone_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7146, 53),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5255, 53),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19266, 53),
      ))
    }

/**
 * The Spanish record is at 21314, while the Portuguese one follows landing_create_zone_title at
 * 5255 + 53 + 1 = 5309. The Spanish bytes right after landing_create_zone_title (from 7200) belong
 * to landing_join_button instead.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_greeting: StringResource by lazy {
      StringResource("string:landing_greeting", "landing_greeting", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21314, 36),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5309, 32),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19320, 36),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_invite_code_label: StringResource by lazy {
      StringResource("string:landing_invite_code_label", "landing_invite_code_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21351, 65),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5342, 57),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19357, 49),
      ))
    }

/**
 * The Spanish offset 7200 is 7146 + 53 + 1, directly after landing_create_zone_title's Spanish
 * record. The Portuguese offset follows landing_invite_code_label at 5342 + 57 + 1 = 5400, and the
 * default follows it too, at 19357 + 49 + 1 = 19407.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_button: StringResource by lazy {
      StringResource("string:landing_join_button", "landing_join_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 7200, 35),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5400, 35),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19407, 35),
      ))
    }

/**
 * The default offset 6518 is 6429 + 88 + 1, directly after landing_create_zone_subtitle's default
 * record. The Spanish 21417 is 21351 + 65 + 1, after landing_invite_code_label, and the Portuguese
 * 5436 is 5400 + 35 + 1, after landing_join_button.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone: StringResource by lazy {
      StringResource("string:landing_join_zone", "landing_join_zone", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21417, 49),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5436, 49),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6518, 41),
      ))
    }

/**
 * The offsets come from three different predecessors: Spanish follows landing_join_zone (21417 +
 * 49 + 1 = 21467), Portuguese follows it too (5436 + 49 + 1 = 5486), and the default follows
 * landing_join_button (19407 + 35 + 1 = 19443). The records are 136, 128 and 128 bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_admission_note: StringResource by lazy {
      StringResource("string:landing_join_zone_admission_note", "landing_join_zone_admission_note", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21467, 136),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5486, 128),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19443, 128),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_display_name_hint: StringResource by lazy {
      StringResource("string:landing_join_zone_display_name_hint", "landing_join_zone_display_name_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21604, 95),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5615, 91),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19572, 91),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_display_name_label: StringResource by lazy {
      StringResource("string:landing_join_zone_display_name_label", "landing_join_zone_display_name_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21700, 56),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5707, 56),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19664, 56),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_subtitle: StringResource by lazy {
      StringResource("string:landing_join_zone_subtitle", "landing_join_zone_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21757, 98),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5764, 98),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19721, 82),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_title: StringResource by lazy {
      StringResource("string:landing_join_zone_title", "landing_join_zone_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21856, 55),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5863, 55),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19804, 47),
      ))
    }

/**
 * Portuguese is the longest record here at 43 bytes; the other two are 39. All three follow
 * landing_join_zone_title: 21856 + 55 + 1 = 21912, 5863 + 55 + 1 = 5919 and 19804 + 47 + 1 =
 * 19852.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_loading: StringResource by lazy {
      StringResource("string:landing_loading", "landing_loading", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21912, 39),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5919, 43),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19852, 39),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_logged_in: StringResource by lazy {
      StringResource("string:landing_logged_in", "landing_logged_in", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 21952, 49),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 5963, 37),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19892, 37),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_my_zones: StringResource by lazy {
      StringResource("string:landing_my_zones", "landing_my_zones", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22002, 36),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6001, 40),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19930, 36),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_not_authenticated: StringResource by lazy {
      StringResource("string:landing_not_authenticated", "landing_not_authenticated", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22039, 61),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6042, 53),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19967, 53),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_subtitle: StringResource by lazy {
      StringResource("string:landing_subtitle", "landing_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22101, 52),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6096, 52),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20021, 52),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_user_id: StringResource by lazy {
      StringResource("string:landing_user_id", "landing_user_id", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22154, 43),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6149, 43),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20074, 35),
      ))
    }

/**
 * The Spanish record (55 bytes) is far longer than the Portuguese (39) and default (35) ones. All
 * three follow landing_user_id: 22154 + 43 + 1 = 22198, 6149 + 43 + 1 = 6193 and 20074 + 35 + 1 =
 * 20110.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_welcome: StringResource by lazy {
      StringResource("string:landing_welcome", "landing_welcome", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22198, 55),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6193, 39),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20110, 35),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_whats_a_zone: StringResource by lazy {
      StringResource("string:landing_whats_a_zone", "landing_whats_a_zone", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22254, 56),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6233, 52),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20146, 48),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_description_label: StringResource by lazy {
      StringResource("string:landing_zone_description_label", "landing_zone_description_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22311, 70),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6286, 70),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20195, 70),
      ))
    }

/**
 * The Portuguese record is the longest at 144 bytes. The offsets follow
 * landing_zone_description_label's 70-byte records in every file: 22311 + 70 + 1 = 22382, 6286 +
 * 70 + 1 = 6357 and 20195 + 70 + 1 = 20266.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_explanation: StringResource by lazy {
      StringResource("string:landing_zone_explanation", "landing_zone_explanation", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22382, 136),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6357, 144),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20266, 132),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_name_label: StringResource by lazy {
      StringResource("string:landing_zone_name_label", "landing_zone_name_label", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22519, 55),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6502, 47),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20399, 43),
      ))
    }

/**
 * Spanish and Portuguese are both 167 bytes, against 147 for the default. The offsets follow
 * landing_zone_name_label: 22519 + 55 + 1 = 22575, 6502 + 47 + 1 = 6550 and 20399 + 43 + 1 =
 * 20443.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_description: StringResource by lazy {
      StringResource("string:location_permission_description", "location_permission_description", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22575, 167),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6550, 167),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20443, 147),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_grant_button: StringResource by lazy {
      StringResource("string:location_permission_grant_button", "location_permission_grant_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22743, 68),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6718, 72),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20591, 60),
      ))
    }

/**
 * Spanish 22743 + 68 + 1 = 22812, Portuguese 6718 + 72 + 1 = 6791 and default 20591 + 60 + 1 =
 * 20652. The Portuguese record is again the longest, at 74 bytes.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_ignore_forever: StringResource by lazy {
      StringResource("string:location_permission_ignore_forever", "location_permission_ignore_forever", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22812, 70),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6791, 74),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20652, 62),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_settings_button: StringResource by lazy {
      StringResource("string:location_permission_settings_button", "location_permission_settings_button", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22883, 63),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6866, 71),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20715, 63),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_title: StringResource by lazy {
      StringResource("string:location_permission_title", "location_permission_title", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 22947, 65),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 6938, 65),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20779, 53),
      ))
    }

/**
 * The eight month_short keys all have 27-byte records in every file, so consecutive offsets step
 * by 28. That is 27 bytes plus the one separating byte. This first one follows
 * location_permission_title: Spanish 22947 + 65 + 1 = 23013, Portuguese 6938 + 65 + 1 = 7004 and
 * default 20779 + 53 + 1 = 20833.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_apr: StringResource by lazy {
      StringResource("string:month_short_apr", "month_short_apr", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23013, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7004, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20833, 27),
      ))
    }

/**
 * 23013 + 28 = 23041, 7004 + 28 = 7032 and 20833 + 28 = 20861. The byte order of the month keys
 * follows their alphabetical key names (apr, aug, dec, feb, jan, jul, jun, mar), not the calendar.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_aug: StringResource by lazy {
      StringResource("string:month_short_aug", "month_short_aug", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23041, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7032, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20861, 27),
      ))
    }

/**
 * Spanish 23041 + 28 = 23069, Portuguese 7032 + 28 = 7060 and default 20861 + 28 = 20889. Only the
 * eight month_short keys shown here exist in this list, so a lookup of any other month_short name
 * finds no entry in the collector map.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_dec: StringResource by lazy {
      StringResource("string:month_short_dec", "month_short_dec", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23069, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7060, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20889, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_feb: StringResource by lazy {
      StringResource("string:month_short_feb", "month_short_feb", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23097, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7088, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20917, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jan: StringResource by lazy {
      StringResource("string:month_short_jan", "month_short_jan", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23125, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7116, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20945, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jul: StringResource by lazy {
      StringResource("string:month_short_jul", "month_short_jul", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23153, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7144, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20973, 27),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jun: StringResource by lazy {
      StringResource("string:month_short_jun", "month_short_jun", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23181, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7172, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21001, 27),
      ))
    }

/**
 * month_short_mar's records end at Spanish 23209 + 27 = 23236, Portuguese 7200 + 27 = 7227 and
 * default 21029 + 27 = 21056. The next record in each file begins one byte later.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_mar: StringResource by lazy {
      StringResource("string:month_short_mar", "month_short_mar", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23209, 27),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7200, 27),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21029, 27),
      ))
    }

/**
 * The Spanish and default records follow month_short_mar directly (23236 + 1 = 23237 and 21056 + 1
 * = 21057). The Portuguese item instead points at 21214. Its 52 bytes are followed there by
 * zone_waiting_leave_dialog_message at 21214 + 52 + 1 = 21267.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.note_placeholder: StringResource by lazy {
      StringResource("string:note_placeholder", "note_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23237, 48),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 21214, 52),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21057, 48),
      ))
    }

/**
 * Every record is 33 bytes. The Portuguese offset 7228 is 7227 + 1, right after month_short_mar,
 * while the Spanish 23286 and default 21106 follow note_placeholder: 23237 + 48 + 1 and 21057 + 48
 * + 1.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.zone_waiting_back: StringResource by lazy {
      StringResource("string:zone_waiting_back", "zone_waiting_back", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23286, 33),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 7228, 33),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21106, 33),
      ))
    }

/**
 * This is the last property. Its Spanish and default records follow zone_waiting_back (23286 + 33
 * + 1 = 23320 and 21106 + 33 + 1 = 21140). The Portuguese one follows note_placeholder at 21267.
 * The largest end offset among these three is Spanish 23320 + 153 = 23473.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.zone_waiting_leave_dialog_message: StringResource by lazy {
      StringResource("string:zone_waiting_leave_dialog_message", "zone_waiting_leave_dialog_message", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23320, 153),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 21267, 149),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21140, 141),
      ))
    }

/**
 * Adds all 152 strings of this file to map under their keys and returns nothing. Reading each
 * property here runs its lazy initializer, so one call builds every StringResource in this file at
 * once instead of on first use. The annotation passes the InternalResourceApi opt-in requirement
 * on to callers instead of opting in here.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put uses a literal key that matches the second StringResource argument of the property it
  // reads. A renamed property must change both places, or lookups by the old key will miss.
  // MutableMap.put replaces any value already stored under the same key and returns the old one,
  // which is ignored here. A caller that passes a map already holding one of these keys loses its
  // previous entry without notice.
  map.put("auth_brand_accent", Res.string.auth_brand_accent)
  map.put("auth_brand_prefix", Res.string.auth_brand_prefix)
  map.put("auth_network_error", Res.string.auth_network_error)
  map.put("auth_privacy_label", Res.string.auth_privacy_label)
  map.put("auth_sign_in_apple", Res.string.auth_sign_in_apple)
  map.put("auth_sign_in_cancelled", Res.string.auth_sign_in_cancelled)
  map.put("auth_sign_in_google", Res.string.auth_sign_in_google)
  map.put("auth_subtitle", Res.string.auth_subtitle)
  map.put("auth_terms_consent", Res.string.auth_terms_consent)
  map.put("auth_terms_label", Res.string.auth_terms_label)
  map.put("auth_welcome_description", Res.string.auth_welcome_description)
  map.put("auth_welcome_title", Res.string.auth_welcome_title)
  map.put("auth_welcome_title_accent", Res.string.auth_welcome_title_accent)
  map.put("background_location_permission_description", Res.string.background_location_permission_description)
  map.put("background_location_permission_grant_button", Res.string.background_location_permission_grant_button)
  map.put("background_location_permission_title", Res.string.background_location_permission_title)
  map.put("block_user_cancel", Res.string.block_user_cancel)
  map.put("block_user_confirm", Res.string.block_user_confirm)
  map.put("block_user_menu_item", Res.string.block_user_menu_item)
  map.put("block_user_message", Res.string.block_user_message)
  map.put("block_user_title", Res.string.block_user_title)
  map.put("blocked_users_body", Res.string.blocked_users_body)
  map.put("blocked_users_empty", Res.string.blocked_users_empty)
  map.put("blocked_users_title", Res.string.blocked_users_title)
  map.put("blocked_users_unblock", Res.string.blocked_users_unblock)
  map.put("blocked_users_unknown", Res.string.blocked_users_unknown)
  map.put("candy_check_back_soon", Res.string.candy_check_back_soon)
  map.put("candy_expires_in", Res.string.candy_expires_in)
  map.put("candy_explanation", Res.string.candy_explanation)
  map.put("candy_header_title", Res.string.candy_header_title)
  map.put("candy_no_candies_yet", Res.string.candy_no_candies_yet)
  map.put("candy_open_camera", Res.string.candy_open_camera)
  map.put("candy_shared_with_zones", Res.string.candy_shared_with_zones)
  map.put("candy_subtitle", Res.string.candy_subtitle)
  map.put("candy_take_first", Res.string.candy_take_first)
  map.put("candy_time_over", Res.string.candy_time_over)
  map.put("candy_title", Res.string.candy_title)
  map.put("checkin_arrived", Res.string.checkin_arrived)
  map.put("checkin_arrived_at", Res.string.checkin_arrived_at)
  map.put("checkin_at", Res.string.checkin_at)
  map.put("checkin_cta", Res.string.checkin_cta)
  map.put("checkin_exited_at", Res.string.checkin_exited_at)
  map.put("checkin_left", Res.string.checkin_left)
  map.put("checkin_nearby_header", Res.string.checkin_nearby_header)
  map.put("checkin_no_checkins_yet", Res.string.checkin_no_checkins_yet)
  map.put("checkin_no_recent", Res.string.checkin_no_recent)
  map.put("checkin_now_hint", Res.string.checkin_now_hint)
  map.put("checkin_recent_header", Res.string.checkin_recent_header)
  map.put("checkin_since_date", Res.string.checkin_since_date)
  map.put("checkin_since_time", Res.string.checkin_since_time)
  map.put("checkin_since_yesterday", Res.string.checkin_since_yesterday)
  map.put("checkin_was_at", Res.string.checkin_was_at)
  map.put("comment_empty", Res.string.comment_empty)
  map.put("comment_input_placeholder", Res.string.comment_input_placeholder)
  map.put("comment_send", Res.string.comment_send)
  map.put("date_short", Res.string.date_short)
  map.put("error_approve_generic", Res.string.error_approve_generic)
  map.put("error_create_zone_generic", Res.string.error_create_zone_generic)
  map.put("error_join_zone_generic", Res.string.error_join_zone_generic)
  map.put("error_user_zone_limit", Res.string.error_user_zone_limit)
  map.put("error_zone_member_limit", Res.string.error_zone_member_limit)
  // For this key and the others down to events_empty, the stored StringResource has no Portuguese
  // item. Code that reads it from the map gets default-file text in a Portuguese environment,
  // exactly as it would through the property.
  map.put("event_create_cancel", Res.string.event_create_cancel)
  map.put("event_create_description_label", Res.string.event_create_description_label)
  map.put("event_create_max_label", Res.string.event_create_max_label)
  map.put("event_create_max_value", Res.string.event_create_max_value)
  map.put("event_create_name_label", Res.string.event_create_name_label)
  map.put("event_create_quorum_label", Res.string.event_create_quorum_label)
  map.put("event_create_quorum_value", Res.string.event_create_quorum_value)
  map.put("event_create_status_label", Res.string.event_create_status_label)
  map.put("event_create_submit", Res.string.event_create_submit)
  map.put("event_create_title", Res.string.event_create_title)
  map.put("event_create_when_1h", Res.string.event_create_when_1h)
  map.put("event_create_when_3h", Res.string.event_create_when_3h)
  map.put("event_create_when_label", Res.string.event_create_when_label)
  map.put("event_create_when_now", Res.string.event_create_when_now)
  map.put("event_create_when_tomorrow", Res.string.event_create_when_tomorrow)
  map.put("event_detail_attendees", Res.string.event_detail_attendees)
  map.put("event_detail_back", Res.string.event_detail_back)
  map.put("event_detail_cancel", Res.string.event_detail_cancel)
  map.put("event_detail_comments", Res.string.event_detail_comments)
  map.put("event_detail_end", Res.string.event_detail_end)
  map.put("event_detail_unavailable", Res.string.event_detail_unavailable)
  map.put("event_going_count", Res.string.event_going_count)
  map.put("event_reply_count", Res.string.event_reply_count)
  map.put("event_rsvp_here", Res.string.event_rsvp_here)
  map.put("event_rsvp_maybe", Res.string.event_rsvp_maybe)
  map.put("event_rsvp_no", Res.string.event_rsvp_no)
  map.put("event_rsvp_omw", Res.string.event_rsvp_omw)
  map.put("event_rsvp_yes", Res.string.event_rsvp_yes)
  map.put("event_status_cancelled", Res.string.event_status_cancelled)
  map.put("event_status_ended", Res.string.event_status_ended)
  map.put("event_status_fell_through", Res.string.event_status_fell_through)
  map.put("event_status_live", Res.string.event_status_live)
  map.put("event_status_proposed", Res.string.event_status_proposed)
  map.put("event_status_scheduled", Res.string.event_status_scheduled)
  map.put("event_validation_blank_title", Res.string.event_validation_blank_title)
  map.put("event_validation_generic", Res.string.event_validation_generic)
  map.put("event_validation_quorum", Res.string.event_validation_quorum)
  map.put("events_create_button", Res.string.events_create_button)
  map.put("events_empty", Res.string.events_empty)
  // The puts follow the order of the property declarations, not alphabetical order; admit comes
  // after events_empty. The order has no effect on lookups, because each entry is found by key.
  // With a LinkedHashMap, though, it would decide the iteration order.
  map.put("admit", Res.string.admit)
  map.put("comment_empty_state", Res.string.comment_empty_state)
  map.put("comment_placeholder", Res.string.comment_placeholder)
  map.put("comment_send_cta", Res.string.comment_send_cta)
  map.put("event_create_title_label", Res.string.event_create_title_label)
  map.put("events_section_coming_up", Res.string.events_section_coming_up)
  map.put("events_section_forming", Res.string.events_section_forming)
  map.put("events_section_live", Res.string.events_section_live)
  map.put("events_section_past", Res.string.events_section_past)
  // Each put reads its property, so this line is where ignore's lazy initializer runs, if nothing
  // has read the property before. Any later read returns the same instance now stored in the map.
  map.put("ignore", Res.string.ignore)
  map.put("landing_cancel_button", Res.string.landing_cancel_button)
  map.put("landing_create_button", Res.string.landing_create_button)
  map.put("landing_create_zone", Res.string.landing_create_zone)
  map.put("landing_create_zone_info", Res.string.landing_create_zone_info)
  map.put("landing_create_zone_subtitle", Res.string.landing_create_zone_subtitle)
  map.put("landing_create_zone_title", Res.string.landing_create_zone_title)
  map.put("landing_greeting", Res.string.landing_greeting)
  map.put("landing_invite_code_label", Res.string.landing_invite_code_label)
  map.put("landing_join_button", Res.string.landing_join_button)
  map.put("landing_join_zone", Res.string.landing_join_zone)
  map.put("landing_join_zone_admission_note", Res.string.landing_join_zone_admission_note)
  map.put("landing_join_zone_display_name_hint", Res.string.landing_join_zone_display_name_hint)
  map.put("landing_join_zone_display_name_label", Res.string.landing_join_zone_display_name_label)
  map.put("landing_join_zone_subtitle", Res.string.landing_join_zone_subtitle)
  map.put("landing_join_zone_title", Res.string.landing_join_zone_title)
  map.put("landing_loading", Res.string.landing_loading)
  map.put("landing_logged_in", Res.string.landing_logged_in)
  map.put("landing_my_zones", Res.string.landing_my_zones)
  map.put("landing_not_authenticated", Res.string.landing_not_authenticated)
  map.put("landing_subtitle", Res.string.landing_subtitle)
  map.put("landing_user_id", Res.string.landing_user_id)
  map.put("landing_welcome", Res.string.landing_welcome)
  map.put("landing_whats_a_zone", Res.string.landing_whats_a_zone)
  map.put("landing_zone_description_label", Res.string.landing_zone_description_label)
  map.put("landing_zone_explanation", Res.string.landing_zone_explanation)
  map.put("landing_zone_name_label", Res.string.landing_zone_name_label)
  map.put("location_permission_description", Res.string.location_permission_description)
  map.put("location_permission_grant_button", Res.string.location_permission_grant_button)
  map.put("location_permission_ignore_forever", Res.string.location_permission_ignore_forever)
  map.put("location_permission_settings_button", Res.string.location_permission_settings_button)
  // Reading location_permission_title here builds its StringResource with all three items.
  // Building it only records paths, offsets and lengths; the .cvr files are not opened at this
  // point.
  map.put("location_permission_title", Res.string.location_permission_title)
  map.put("month_short_apr", Res.string.month_short_apr)
  map.put("month_short_aug", Res.string.month_short_aug)
  map.put("month_short_dec", Res.string.month_short_dec)
  map.put("month_short_feb", Res.string.month_short_feb)
  map.put("month_short_jan", Res.string.month_short_jan)
  map.put("month_short_jul", Res.string.month_short_jul)
  map.put("month_short_jun", Res.string.month_short_jun)
  map.put("month_short_mar", Res.string.month_short_mar)
  map.put("note_placeholder", Res.string.note_placeholder)
  map.put("zone_waiting_back", Res.string.zone_waiting_back)
  // After this last put, the map holds an entry for every property listed above, and each of them
  // is also cached in its lazy delegate. The function has no return value; the caller's map is its
  // only output.
  map.put("zone_waiting_leave_dialog_message", Res.string.zone_waiting_leave_dialog_message)
}
