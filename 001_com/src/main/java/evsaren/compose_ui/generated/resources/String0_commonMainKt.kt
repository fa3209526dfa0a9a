/*
 * Declares one lazily built StringResource per text key as an extension property on Res.string,
 * and registers all of them by key through _collectCommonMainString0Resources. Each resource lists
 * three ResourceItems pointing into packaged strings.commonMain.cvr files: one qualified with
 * LanguageQualifier("es"), one with "pt", and one with no qualifier that fits any environment
 * whose language matches neither. The two numbers on every item are the byte offset and byte
 * length of its entry inside that file, so a lookup reads just that range. Nothing is built until
 * a property is first read; calling the collector reads, and so builds, every one.
 */
package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Folder prefix shared by every item path in this file. The Spanish path, for example, expands to
 * composeResources/evsaren.compose_ui.generated.resources/values-es/strings.commonMain.cvr.
 * Because it is a const, it is inlined into each path template at compile time. It has to match
 * the folder the .cvr files are packaged under, or every item here points at a file that is not
 * there.
 */
private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"

/**
 * Through the lazy delegate, this property builds its StringResource on first access and returns
 * that same instance on every later read; Kotlin's default lazy mode is synchronized, so
 * concurrent first reads still build it only once. Its items span es bytes 158 to 190 (158 + 33 −
 * 1), pt 170 to 202 and default 154 to 186, 33 bytes in every language.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_brand_accent: StringResource by lazy {
      // id is the key with a "string:" prefix, and key repeats the property name; the collector at
      // the end registers this resource under that same text, so renaming one of them without the
      // others leaves the map key, the id and the key out of step.
      StringResource(
  id = "string:auth_brand_accent", 
  key = "auth_brand_accent",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 158, 33
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 170, 33
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 154, 33
    )
  )
)

  }

/**
 * In each file this entry begins one byte after auth_brand_accent ends: es 158 + 33 = 191 and this
 * starts at 192, pt 203 then 204, default 187 then 188. That one-byte spacing between neighbouring
 * entries holds for every item in this file's numbers, which gives a quick arithmetic check when
 * an offset is edited.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_brand_prefix: StringResource by lazy {
      // Three items with three distinct qualifier sets give the library one candidate per
      // language; which one is used is decided by matching the qualifiers against the environment,
      // not by the order inside setOf.
      StringResource(
  id = "string:auth_brand_prefix", 
  key = "auth_brand_prefix",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 192, 33
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 204, 33
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 188, 33
    )
  )
)

  }

/**
 * All three items are 50 bytes long: es 226 to 275, pt 238 to 287, default 222 to 271.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_network_error: StringResource by lazy {
      // The braces in ${MD} are needed because the folder text follows the name directly; written
      // as $MDvalues, Kotlin would look for an identifier named MDvalues and the file would not
      // compile.
      StringResource(
  id = "string:auth_network_error", 
  key = "auth_network_error",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 226, 50
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 238, 50
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 222, 50
    )
  )
)

  }

/**
 * Lengths differ by language here, 58 bytes for es and pt against 46 for the default, which is why
 * every item carries its own size: es 277 to 334, pt 289 to 346, default 273 to 318.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_privacy_label: StringResource by lazy {
      // The last item, with an empty qualifier set, is the one that fits when the environment
      // language is neither es nor pt, for example French; it is also the only one read from the
      // plain values folder rather than a values-xx folder.
      StringResource(
  id = "string:auth_privacy_label", 
  key = "auth_privacy_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 277, 58
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 289, 58
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 273, 46
    )
  )
)

  }

/**
 * es is 62 bytes (336 to 397) while pt and default are 50 (pt 348 to 397, default 320 to 369); es
 * and pt end on byte 397 in their own separate files.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_apple: StringResource by lazy {
      // OptIn covers only this initializer: code that reads the property needs no opt-in of its
      // own, unlike the collector at the end, which carries the InternalResourceApi marker itself.
      StringResource(
  id = "string:auth_sign_in_apple", 
  key = "auth_sign_in_apple",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 336, 62
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 348, 50
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 320, 50
    )
  )
)

  }

/**
 * es and pt both start at offset 399, yet they are read from different files, values-es and
 * values-pt, so equal offsets never name the same bytes; es spans 399 to 464, pt 399 to 448,
 * default 371 to 424.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_cancelled: StringResource by lazy {
      StringResource(
  id = "string:auth_sign_in_cancelled", 
  key = "auth_sign_in_cancelled",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 399, 66
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 399, 50
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 371, 54
    )
  )
)

  }

/**
 * es 466 to 528, pt 450 to 500, default 426 to 480; in each file this follows
 * auth_sign_in_cancelled after the one-byte gap, for example es 399 + 66 = 465, then 466.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_google: StringResource by lazy {
      StringResource(
  id = "string:auth_sign_in_google", 
  key = "auth_sign_in_google",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 466, 63
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 450, 51
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 426, 55
    )
  )
)

  }

/**
 * Lengths fall from default 45 to pt 41 to es 37, so a localized entry can be shorter than the
 * default: es 530 to 566, pt 502 to 542, default 482 to 526.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_subtitle: StringResource by lazy {
      // Only language qualifiers appear on these items; none is tied to a region or any other
      // qualifier, so every environment lands on the es, pt or default item.
      StringResource(
  id = "string:auth_subtitle", 
  key = "auth_subtitle",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 530, 37
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 502, 41
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 482, 45
    )
  )
)

  }

/**
 * pt is the longest of the three at 90 bytes (544 to 633), with es 78 (568 to 645) and default 82
 * (528 to 609).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_consent: StringResource by lazy {
      // The read for an item stops at offset + size, so if an entry in a .cvr file changes length,
      // the size here and the offsets of every later entry in that file must change with it.
      StringResource(
  id = "string:auth_terms_consent", 
  key = "auth_terms_consent",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 568, 78
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 544, 90
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 528, 82
    )
  )
)

  }

/**
 * es 647 to 682 (36 bytes); pt 635 to 666 and default 611 to 642 are 32 bytes each.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_label: StringResource by lazy {
      StringResource(
  id = "string:auth_terms_label", 
  key = "auth_terms_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 647, 36
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 635, 32
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 611, 32
    )
  )
)

  }

/**
 * One of the larger entries: es 164 bytes from 684 to 847, pt 176 from 668 to 843, default 148
 * from 644 to 791. A different length here would move the start of every entry after it in that
 * file, beginning with auth_welcome_title_accent at 849, 845 and 793.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_description: StringResource by lazy {
      StringResource(
  id = "string:auth_welcome_description", 
  key = "auth_welcome_description",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 684, 164
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 668, 176
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 644, 148
    )
  )
)

  }

/**
 * In each file this entry is stored after auth_welcome_title_accent even though it is declared
 * first here: es 849 + 53 = 902 then 903, pt 845 + 53 = 898 then 899, default 793 + 49 = 842 then
 * 843. Offsets therefore do not rise in declaration order, and neighbouring declarations are not
 * always neighbouring bytes. It spans es 903 to 948, pt 899 to 932, default 843 to 880.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_title: StringResource by lazy {
      StringResource(
  id = "string:auth_welcome_title", 
  key = "auth_welcome_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 903, 46
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 899, 34
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 843, 38
    )
  )
)

  }

/**
 * es 849 to 901, pt 845 to 897, default 793 to 841; each begins right after
 * auth_welcome_description plus the one-byte gap, for example default 644 + 148 = 792, then 793.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_title_accent: StringResource by lazy {
      StringResource(
  id = "string:auth_welcome_title_accent", 
  key = "auth_welcome_title_accent",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 849, 53
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 845, 53
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 793, 49
    )
  )
)

  }

/**
 * Among the longest entries: es 306 bytes (950 to 1255), pt 302 (934 to 1235), default 242 (882 to
 * 1123); in every file it comes right after auth_welcome_title.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_description: StringResource by lazy {
      StringResource(
  id = "string:background_location_permission_description", 
  key = "background_location_permission_description",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 950, 306
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 934, 302
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 882, 242
    )
  )
)

  }

/**
 * es 1257 to 1351, pt 1237 to 1327, default 1125 to 1207.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_grant_button: StringResource by lazy {
      StringResource(
  id = "string:background_location_permission_grant_button", 
  key = "background_location_permission_grant_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1257, 95
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1237, 91
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1125, 83
    )
  )
)

  }

/**
 * es and pt are both 96 bytes (es 1353 to 1448, pt 1329 to 1424), the default 80 (1209 to 1288).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.background_location_permission_title: StringResource by lazy {
      StringResource(
  id = "string:background_location_permission_title", 
  key = "background_location_permission_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1353, 96
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1329, 96
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1209, 80
    )
  )
)

  }

/**
 * es 1450 to 1486, pt 1426 to 1462, default 1290 to 1322.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_cancel: StringResource by lazy {
      StringResource(
  id = "string:block_user_cancel", 
  key = "block_user_cancel",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1450, 37
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1426, 37
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1290, 33
    )
  )
)

  }

/**
 * One byte longer than block_user_cancel in each language (38, 38, 34 against 37, 37, 33): es 1488
 * to 1525, pt 1464 to 1501, default 1324 to 1357.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_confirm: StringResource by lazy {
      StringResource(
  id = "string:block_user_confirm", 
  key = "block_user_confirm",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1488, 38
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1464, 38
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1324, 34
    )
  )
)

  }

/**
 * es 1527 to 1578 (52 bytes), pt 1503 to 1546 (44), default 1359 to 1398 (40).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_menu_item: StringResource by lazy {
      StringResource(
  id = "string:block_user_menu_item", 
  key = "block_user_menu_item",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1527, 52
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1503, 44
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1359, 40
    )
  )
)

  }

/**
 * pt and default share a length of 114 while es is 110: es 1580 to 1689, pt 1548 to 1661, default
 * 1400 to 1513.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_message: StringResource by lazy {
      StringResource(
  id = "string:block_user_message", 
  key = "block_user_message",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1580, 110
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1548, 114
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1400, 114
    )
  )
)

  }

/**
 * es 1691 to 1742, pt 1663 to 1714, default 1515 to 1554.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.block_user_title: StringResource by lazy {
      StringResource(
  id = "string:block_user_title", 
  key = "block_user_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1691, 52
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1663, 52
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1515, 40
    )
  )
)

  }

/**
 * es 1744 to 1873 (130 bytes); pt 1716 to 1841 and default 1556 to 1681 are 126 each.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_body: StringResource by lazy {
      StringResource(
  id = "string:blocked_users_body", 
  key = "blocked_users_body",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1744, 130
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1716, 126
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1556, 126
    )
  )
)

  }

/**
 * es 1875 to 1937, pt 1843 to 1901, default 1683 to 1745.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_empty: StringResource by lazy {
      StringResource(
  id = "string:blocked_users_empty", 
  key = "blocked_users_empty",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1875, 63
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1843, 59
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1683, 63
    )
  )
)

  }

/**
 * pt is the longest of the three here, 59 bytes (1903 to 1961), against es 55 (1939 to 1993) and
 * default 47 (1747 to 1793).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_title: StringResource by lazy {
      StringResource(
  id = "string:blocked_users_title", 
  key = "blocked_users_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1939, 55
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1903, 59
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1747, 47
    )
  )
)

  }

/**
 * es 1995 to 2039, pt 1963 to 2007, default 1795 to 1835.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_unblock: StringResource by lazy {
      StringResource(
  id = "string:blocked_users_unblock", 
  key = "blocked_users_unblock",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 1995, 45
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 1963, 45
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1795, 41
    )
  )
)

  }

/**
 * es 2041 to 2097, pt 2009 to 2069, default 1837 to 1881.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.blocked_users_unknown: StringResource by lazy {
      StringResource(
  id = "string:blocked_users_unknown", 
  key = "blocked_users_unknown",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2041, 57
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2009, 61
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1837, 45
    )
  )
)

  }

/**
 * es 2099 to 2171, pt 2071 to 2143, default 1883 to 1951.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_check_back_soon: StringResource by lazy {
      StringResource(
  id = "string:candy_check_back_soon", 
  key = "candy_check_back_soon",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2099, 73
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2071, 73
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1883, 69
    )
  )
)

  }

/**
 * Here the default, 40 bytes (1953 to 1992), is longer than es and pt at 36 each (es 2173 to 2208,
 * pt 2145 to 2180).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_expires_in: StringResource by lazy {
      StringResource(
  id = "string:candy_expires_in", 
  key = "candy_expires_in",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2173, 36
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2145, 36
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1953, 40
    )
  )
)

  }

/**
 * The largest entry in this file by size: 357 bytes in es (2210 to 2566) and in pt (2182 to 2538),
 * 301 in the default (1994 to 2294).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_explanation: StringResource by lazy {
      // However long the entry, the lookup reads only the slice given by offset and size; the
      // bytes before 2210 in the es file are not part of this resource.
      StringResource(
  id = "string:candy_explanation", 
  key = "candy_explanation",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2210, 357
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2182, 357
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 1994, 301
    )
  )
)

  }

/**
 * es 2568 to 2621, pt 2540 to 2589, default 2296 to 2345.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_header_title: StringResource by lazy {
      StringResource(
  id = "string:candy_header_title", 
  key = "candy_header_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2568, 54
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2540, 50
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2296, 50
    )
  )
)

  }

/**
 * es 2623 to 2690, pt 2591 to 2666 (76 bytes, the longest of the three), default 2347 to 2414.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_no_candies_yet: StringResource by lazy {
      StringResource(
  id = "string:candy_no_candies_yet", 
  key = "candy_no_candies_yet",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2623, 68
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2591, 76
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2347, 68
    )
  )
)

  }

/**
 * es 2692 to 2736, pt 2668 to 2712, default 2416 to 2456.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_open_camera: StringResource by lazy {
      StringResource(
  id = "string:candy_open_camera", 
  key = "candy_open_camera",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2692, 45
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2668, 45
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2416, 41
    )
  )
)

  }

/**
 * es 2738 to 2836, pt 2714 to 2812, default 2458 to 2548.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_shared_with_zones: StringResource by lazy {
      StringResource(
  id = "string:candy_shared_with_zones", 
  key = "candy_shared_with_zones",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2738, 99
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2714, 99
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2458, 91
    )
  )
)

  }

/**
 * es 2838 to 2895, pt 2814 to 2871, default 2550 to 2599.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_subtitle: StringResource by lazy {
      StringResource(
  id = "string:candy_subtitle", 
  key = "candy_subtitle",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2838, 58
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2814, 58
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2550, 50
    )
  )
)

  }

/**
 * es 2897 to 2948, pt 2873 to 2928, default 2601 to 2652.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_take_first: StringResource by lazy {
      StringResource(
  id = "string:candy_take_first", 
  key = "candy_take_first",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2897, 52
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2873, 56
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2601, 52
    )
  )
)

  }

/**
 * es 2950 to 3036, pt 2930 to 3008, default 2654 to 2736.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_time_over: StringResource by lazy {
      StringResource(
  id = "string:candy_time_over", 
  key = "candy_time_over",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 2950, 87
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 2930, 79
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2654, 83
    )
  )
)

  }

/**
 * 31 bytes in every language: es 3038 to 3068, pt 3010 to 3040, default 2738 to 2768. The default
 * offset 2738 equals the es offset of candy_shared_with_zones, but the two sit in different files.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.candy_title: StringResource by lazy {
      StringResource(
  id = "string:candy_title", 
  key = "candy_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3038, 31
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3010, 31
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2738, 31
    )
  )
)

  }

/**
 * Declared before checkin_arrived_at but stored after it in each file: es 3070 + 42 = 3112 then
 * 3113, pt 3084 then 3085, default 2812 then 2813. It spans es 3113 to 3147, pt 3085 to 3119,
 * default 2813 to 2851.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_arrived: StringResource by lazy {
      StringResource(
  id = "string:checkin_arrived", 
  key = "checkin_arrived",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3113, 35
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3085, 35
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2813, 39
    )
  )
)

  }

/**
 * 42 bytes in all three files, starting right after candy_title: es 3070 to 3111, pt 3042 to 3083,
 * default 2770 to 2811.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_arrived_at: StringResource by lazy {
      StringResource(
  id = "string:checkin_arrived_at", 
  key = "checkin_arrived_at",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3070, 42
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3042, 42
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2770, 42
    )
  )
)

  }

/**
 * In each file this follows checkin_arrived, not checkin_arrived_at: es 3149 to 3182, pt 3121 to
 * 3154, default 2853 to 2882.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_at: StringResource by lazy {
      StringResource(
  id = "string:checkin_at", 
  key = "checkin_at",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3149, 34
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3121, 34
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2853, 30
    )
  )
)

  }

/**
 * es 3184 to 3226, pt 3156 to 3202, default 2884 to 2922.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_cta: StringResource by lazy {
      StringResource(
  id = "string:checkin_cta", 
  key = "checkin_cta",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3184, 43
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3156, 47
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2884, 39
    )
  )
)

  }

/**
 * es 3228 to 3268, pt 3204 to 3240, default 2924 to 2964.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_exited_at: StringResource by lazy {
      StringResource(
  id = "string:checkin_exited_at", 
  key = "checkin_exited_at",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3228, 41
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3204, 37
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2924, 41
    )
  )
)

  }

/**
 * 32 bytes everywhere: es 3270 to 3301, pt 3242 to 3273, default 2966 to 2997.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_left: StringResource by lazy {
      StringResource(
  id = "string:checkin_left", 
  key = "checkin_left",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3270, 32
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3242, 32
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2966, 32
    )
  )
)

  }

/**
 * pt is 20 bytes longer than es here, 73 against 53: es 3303 to 3355, pt 3275 to 3347, default
 * 2999 to 3047.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_nearby_header: StringResource by lazy {
      StringResource(
  id = "string:checkin_nearby_header", 
  key = "checkin_nearby_header",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3303, 53
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3275, 73
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 2999, 49
    )
  )
)

  }

/**
 * es 3357 to 3415, pt 3349 to 3407, default 3049 to 3103.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_no_checkins_yet: StringResource by lazy {
      StringResource(
  id = "string:checkin_no_checkins_yet", 
  key = "checkin_no_checkins_yet",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3357, 59
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3349, 59
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3049, 55
    )
  )
)

  }

/**
 * es 3417 to 3477, pt 3409 to 3465, default 3105 to 3157.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_no_recent: StringResource by lazy {
      StringResource(
  id = "string:checkin_no_recent", 
  key = "checkin_no_recent",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3417, 61
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3409, 57
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3105, 53
    )
  )
)

  }

/**
 * es 3479 to 3530, pt 3467 to 3518, default 3159 to 3202.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_now_hint: StringResource by lazy {
      StringResource(
  id = "string:checkin_now_hint", 
  key = "checkin_now_hint",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3479, 52
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3467, 52
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3159, 44
    )
  )
)

  }

/**
 * es 3532 to 3588, pt 3520 to 3572, default 3204 to 3256.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_recent_header: StringResource by lazy {
      StringResource(
  id = "string:checkin_recent_header", 
  key = "checkin_recent_header",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3532, 57
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3520, 53
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3204, 53
    )
  )
)

  }

/**
 * 42 bytes in all three: es 3590 to 3631, pt 3574 to 3615, default 3258 to 3299.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_date: StringResource by lazy {
      StringResource(
  id = "string:checkin_since_date", 
  key = "checkin_since_date",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3590, 42
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3574, 42
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3258, 42
    )
  )
)

  }

/**
 * Same 42-byte length as checkin_since_date and placed directly after it in every file: es 3633 to
 * 3674, pt 3617 to 3658, default 3301 to 3342.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_time: StringResource by lazy {
      StringResource(
  id = "string:checkin_since_time", 
  key = "checkin_since_time",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3633, 42
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3617, 42
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3301, 42
    )
  )
)

  }

/**
 * es 3676 to 3722, pt 3660 to 3706, default 3344 to 3394.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_since_yesterday: StringResource by lazy {
      StringResource(
  id = "string:checkin_since_yesterday", 
  key = "checkin_since_yesterday",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3676, 47
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3660, 47
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3344, 51
    )
  )
)

  }

/**
 * es 3724 to 3761, pt 3708 to 3745, default 3396 to 3429.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.checkin_was_at: StringResource by lazy {
      StringResource(
  id = "string:checkin_was_at", 
  key = "checkin_was_at",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3724, 38
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3708, 38
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3396, 34
    )
  )
)

  }

/**
 * es 3763 to 3815, pt 3747 to 3799, default 3431 to 3471.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_empty: StringResource by lazy {
      StringResource(
  id = "string:comment_empty", 
  key = "comment_empty",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3763, 53
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3747, 53
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3431, 41
    )
  )
)

  }

/**
 * es 3817 to 3881, pt 3801 to 3869, default 3473 to 3529.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_input_placeholder: StringResource by lazy {
      StringResource(
  id = "string:comment_input_placeholder", 
  key = "comment_input_placeholder",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3817, 65
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3801, 69
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3473, 57
    )
  )
)

  }

/**
 * es 3883 to 3926, pt 3871 to 3914, default 3531 to 3566.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.comment_send: StringResource by lazy {
      StringResource(
  id = "string:comment_send", 
  key = "comment_send",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3883, 44
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3871, 44
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3531, 36
    )
  )
)

  }

/**
 * The shortest entry in this file, 26 bytes in every language: es 3928 to 3953, pt 3916 to 3941,
 * default 3568 to 3593.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.date_short: StringResource by lazy {
      StringResource(
  id = "string:date_short", 
  key = "date_short",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3928, 26
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3916, 26
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3568, 26
    )
  )
)

  }

/**
 * es 3955 to 4055, pt 3943 to 4051, default 3595 to 3683.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_approve_generic: StringResource by lazy {
      StringResource(
  id = "string:error_approve_generic", 
  key = "error_approve_generic",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 3955, 101
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 3943, 109
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3595, 89
    )
  )
)

  }

/**
 * es 4057 to 4153, pt 4053 to 4149, default 3685 to 3773.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_create_zone_generic: StringResource by lazy {
      StringResource(
  id = "string:error_create_zone_generic", 
  key = "error_create_zone_generic",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4057, 97
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4053, 97
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3685, 89
    )
  )
)

  }

/**
 * 143 bytes in es (4155 to 4297) and pt (4151 to 4293), 119 in the default (3775 to 3893).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_join_zone_generic: StringResource by lazy {
      StringResource(
  id = "string:error_join_zone_generic", 
  key = "error_join_zone_generic",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4155, 143
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4151, 143
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3775, 119
    )
  )
)

  }

/**
 * es 4299 to 4387, pt 4295 to 4379, default 3895 to 3983.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_user_zone_limit: StringResource by lazy {
      StringResource(
  id = "string:error_user_zone_limit", 
  key = "error_user_zone_limit",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4299, 89
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4295, 85
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3895, 89
    )
  )
)

  }

/**
 * es 4389 to 4495, pt 4381 to 4487, default 3985 to 4079.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.error_zone_member_limit: StringResource by lazy {
      StringResource(
  id = "string:error_zone_member_limit", 
  key = "error_zone_member_limit",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4389, 107
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4381, 107
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 3985, 95
    )
  )
)

  }

/**
 * es 4497 to 4537, pt 4489 to 4529, default 4081 to 4117.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_cancel_button: StringResource by lazy {
      StringResource(
  id = "string:landing_cancel_button", 
  key = "landing_cancel_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4497, 41
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4489, 41
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4081, 37
    )
  )
)

  }

/**
 * 37 bytes in every file: es 4539 to 4575, pt 4531 to 4567, default 4119 to 4155. In each file the
 * next entry is landing_create_zone_info, not landing_create_zone.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_button: StringResource by lazy {
      StringResource(
  id = "string:landing_create_button", 
  key = "landing_create_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4539, 37
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4531, 37
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4119, 37
    )
  )
)

  }

/**
 * Stored after landing_create_zone_title although declared before it, so its offsets jump ahead of
 * the next three declarations: es 4983 + 61 = 5044 then 5045, pt 5084 then 5085, default 4564 then
 * 4565. It spans es 5045 to 5087, pt 5085 to 5127, default 4565 to 4607.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone: StringResource by lazy {
      StringResource(
  id = "string:landing_create_zone", 
  key = "landing_create_zone",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5045, 43
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5085, 43
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4565, 43
    )
  )
)

  }

/**
 * Follows landing_create_button directly in each file: es 4577 to 4876 (300 bytes), pt 4569 to
 * 4908 (340), default 4157 to 4420 (264).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_info: StringResource by lazy {
      // Because each item names its file by full path, the es and pt items depend on values-es and
      // values-pt folders being packaged under MD next to the plain values folder.
      StringResource(
  id = "string:landing_create_zone_info", 
  key = "landing_create_zone_info",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4577, 300
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4569, 340
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4157, 264
    )
  )
)

  }

/**
 * es 4878 to 4981, pt 4910 to 5021, default 4422 to 4505.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_subtitle: StringResource by lazy {
      StringResource(
  id = "string:landing_create_zone_subtitle", 
  key = "landing_create_zone_subtitle",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4878, 104
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 4910, 112
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4422, 84
    )
  )
)

  }

/**
 * es 4983 to 5043, pt 5023 to 5083, default 4507 to 4563; landing_create_zone comes right after it
 * in each file.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_create_zone_title: StringResource by lazy {
      StringResource(
  id = "string:landing_create_zone_title", 
  key = "landing_create_zone_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 4983, 61
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5023, 61
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4507, 57
    )
  )
)

  }

/**
 * es 5089 to 5128, pt 5129 to 5168, default 4609 to 4652.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_greeting: StringResource by lazy {
      StringResource(
  id = "string:landing_greeting", 
  key = "landing_greeting",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5089, 40
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5129, 40
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4609, 44
    )
  )
)

  }

/**
 * es 5130 to 5194, pt 5170 to 5226, default 4654 to 4702.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_invite_code_label: StringResource by lazy {
      StringResource(
  id = "string:landing_invite_code_label", 
  key = "landing_invite_code_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5130, 65
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5170, 57
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4654, 49
    )
  )
)

  }

/**
 * 35 bytes in every file: es 5196 to 5230, pt 5228 to 5262, default 4704 to 4738; the next entry
 * in each file is landing_join_zone_admission_note.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_button: StringResource by lazy {
      StringResource(
  id = "string:landing_join_button", 
  key = "landing_join_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5196, 35
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5228, 35
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4704, 35
    )
  )
)

  }

/**
 * Like landing_create_zone, stored after a key that extends its own name: it follows
 * landing_join_zone_title, es 5685 + 55 = 5740 then 5741, pt 5764 then 5765, default 5192 then
 * 5193. It spans es 5741 to 5785, pt 5765 to 5809, default 5193 to 5229.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone", 
  key = "landing_join_zone",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5741, 45
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5765, 45
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5193, 37
    )
  )
)

  }

/**
 * es 5232 to 5371, pt 5264 to 5403, default 4740 to 4871.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_admission_note: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone_admission_note", 
  key = "landing_join_zone_admission_note",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5232, 140
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5264, 140
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4740, 132
    )
  )
)

  }

/**
 * es 5373 to 5503, pt 5405 to 5535, default 4873 to 4995.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_display_name_hint: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone_display_name_hint", 
  key = "landing_join_zone_display_name_hint",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5373, 131
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5405, 131
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4873, 123
    )
  )
)

  }

/**
 * es 5505 to 5572, pt 5537 to 5604, default 4997 to 5056; in every file it follows the
 * display_name_hint entry.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_display_name_label: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone_display_name_label", 
  key = "landing_join_zone_display_name_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5505, 68
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5537, 68
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 4997, 60
    )
  )
)

  }

/**
 * es 5574 to 5683, pt 5606 to 5707, default 5058 to 5143.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_subtitle: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone_subtitle", 
  key = "landing_join_zone_subtitle",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5574, 110
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5606, 102
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5058, 86
    )
  )
)

  }

/**
 * es 5685 to 5739, pt 5709 to 5763, default 5145 to 5191.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_join_zone_title: StringResource by lazy {
      StringResource(
  id = "string:landing_join_zone_title", 
  key = "landing_join_zone_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5685, 55
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5709, 55
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5145, 47
    )
  )
)

  }

/**
 * es 5787 to 5825, pt 5811 to 5853, default 5231 to 5269.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_loading: StringResource by lazy {
      StringResource(
  id = "string:landing_loading", 
  key = "landing_loading",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5787, 39
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5811, 43
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5231, 39
    )
  )
)

  }

/**
 * es 5827 to 5879, pt 5855 to 5903, default 5271 to 5319.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_logged_in: StringResource by lazy {
      StringResource(
  id = "string:landing_logged_in", 
  key = "landing_logged_in",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5827, 53
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5855, 49
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5271, 49
    )
  )
)

  }

/**
 * es 5881 to 5916, pt 5905 to 5944, default 5321 to 5356.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_my_zones: StringResource by lazy {
      StringResource(
  id = "string:landing_my_zones", 
  key = "landing_my_zones",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5881, 36
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5905, 40
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5321, 36
    )
  )
)

  }

/**
 * es 5918 to 5970, pt 5946 to 6002, default 5358 to 5414.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_not_authenticated: StringResource by lazy {
      StringResource(
  id = "string:landing_not_authenticated", 
  key = "landing_not_authenticated",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5918, 53
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 5946, 57
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5358, 57
    )
  )
)

  }

/**
 * Here the default is the longest at 56 bytes (5416 to 5471); es is 44 (5972 to 6015) and pt 52
 * (6004 to 6055).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_subtitle: StringResource by lazy {
      StringResource(
  id = "string:landing_subtitle", 
  key = "landing_subtitle",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 5972, 44
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6004, 52
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5416, 56
    )
  )
)

  }

/**
 * es 6017 to 6063, pt 6057 to 6103, default 5473 to 5511.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_user_id: StringResource by lazy {
      StringResource(
  id = "string:landing_user_id", 
  key = "landing_user_id",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6017, 47
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6057, 47
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5473, 39
    )
  )
)

  }

/**
 * Same lengths as landing_user_id, 47, 47 and 39, placed right after it: es 6065 to 6111, pt 6105
 * to 6151, default 5513 to 5551.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_welcome: StringResource by lazy {
      StringResource(
  id = "string:landing_welcome", 
  key = "landing_welcome",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6065, 47
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6105, 47
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5513, 39
    )
  )
)

  }

/**
 * es 6113 to 6168, pt 6153 to 6204, default 5553 to 5600.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_whats_a_zone: StringResource by lazy {
      StringResource(
  id = "string:landing_whats_a_zone", 
  key = "landing_whats_a_zone",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6113, 56
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6153, 52
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5553, 48
    )
  )
)

  }

/**
 * 70 bytes in every file: es 6170 to 6239, pt 6206 to 6275, default 5602 to 5671.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_description_label: StringResource by lazy {
      StringResource(
  id = "string:landing_zone_description_label", 
  key = "landing_zone_description_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6170, 70
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6206, 70
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5602, 70
    )
  )
)

  }

/**
 * es 6241 to 6376, pt 6277 to 6424, default 5673 to 5796.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_explanation: StringResource by lazy {
      StringResource(
  id = "string:landing_zone_explanation", 
  key = "landing_zone_explanation",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6241, 136
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6277, 148
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5673, 124
    )
  )
)

  }

/**
 * es 6378 to 6432, pt 6426 to 6472, default 5798 to 5840.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.landing_zone_name_label: StringResource by lazy {
      StringResource(
  id = "string:landing_zone_name_label", 
  key = "landing_zone_name_label",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6378, 55
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6426, 47
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5798, 43
    )
  )
)

  }

/**
 * es 6434 to 6744 (311 bytes), pt 6474 to 6792 (319), default 5842 to 6088 (247).
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_description: StringResource by lazy {
      StringResource(
  id = "string:location_permission_description", 
  key = "location_permission_description",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6434, 311
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6474, 319
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 5842, 247
    )
  )
)

  }

/**
 * 52 bytes everywhere: es 6746 to 6797, pt 6794 to 6845, default 6090 to 6141.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_grant_button: StringResource by lazy {
      StringResource(
  id = "string:location_permission_grant_button", 
  key = "location_permission_grant_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6746, 52
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6794, 52
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6090, 52
    )
  )
)

  }

/**
 * es 6799 to 6868, pt 6847 to 6916, default 6143 to 6204.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_ignore_forever: StringResource by lazy {
      StringResource(
  id = "string:location_permission_ignore_forever", 
  key = "location_permission_ignore_forever",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6799, 70
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6847, 70
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6143, 62
    )
  )
)

  }

/**
 * es 6870 to 6932, pt 6918 to 6984, default 6206 to 6268.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_settings_button: StringResource by lazy {
      StringResource(
  id = "string:location_permission_settings_button", 
  key = "location_permission_settings_button",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6870, 63
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6918, 67
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6206, 63
    )
  )
)

  }

/**
 * es 6934 to 7010, pt 6986 to 7070, default 6270 to 6334; the month entries start right after it
 * in each file.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.location_permission_title: StringResource by lazy {
      StringResource(
  id = "string:location_permission_title", 
  key = "location_permission_title",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 6934, 77
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 6986, 85
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6270, 65
    )
  )
)

  }

/**
 * Each month entry is 27 bytes in every language, so consecutive ones start 28 apart, 27 plus the
 * one-byte gap; this first one spans es 7012 to 7038, pt 7072 to 7098, default 6336 to 6362.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_apr: StringResource by lazy {
      StringResource(
  id = "string:month_short_apr", 
  key = "month_short_apr",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7012, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7072, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6336, 27
    )
  )
)

  }

/**
 * Starts 28 after month_short_apr: es 7012 + 28 = 7040, pt 7100, default 6364.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_aug: StringResource by lazy {
      StringResource(
  id = "string:month_short_aug", 
  key = "month_short_aug",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7040, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7100, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6364, 27
    )
  )
)

  }

/**
 * Months are declared and stored alphabetically, so dec sits between aug and feb rather than in
 * calendar order: es 7068, pt 7128, default 6392.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_dec: StringResource by lazy {
      StringResource(
  id = "string:month_short_dec", 
  key = "month_short_dec",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7068, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7128, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6392, 27
    )
  )
)

  }

/**
 * Each start is 28 past month_short_dec: es 7096, pt 7156, default 6420.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_feb: StringResource by lazy {
      StringResource(
  id = "string:month_short_feb", 
  key = "month_short_feb",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7096, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7156, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6420, 27
    )
  )
)

  }

/**
 * es 7124, pt 7184, default 6448, again 28 past the previous month.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jan: StringResource by lazy {
      StringResource(
  id = "string:month_short_jan", 
  key = "month_short_jan",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7124, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7184, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6448, 27
    )
  )
)

  }

/**
 * es 7152, pt 7212, default 6476.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jul: StringResource by lazy {
      StringResource(
  id = "string:month_short_jul", 
  key = "month_short_jul",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7152, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7212, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6476, 27
    )
  )
)

  }

/**
 * es 7180, pt 7240, default 6504.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_jun: StringResource by lazy {
      StringResource(
  id = "string:month_short_jun", 
  key = "month_short_jun",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7180, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7240, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6504, 27
    )
  )
)

  }

/**
 * Highest offsets in this file's numbers: es 7208 to 7234, pt 7268 to 7294, default 6532 to 6558.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.month_short_mar: StringResource by lazy {
      StringResource(
  id = "string:month_short_mar", 
  key = "month_short_mar",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("es")), 
      "${MD}values-es/strings.commonMain.cvr", 7208, 27
    ),
    ResourceItem(
      setOf(LanguageQualifier("pt")), 
      "${MD}values-pt/strings.commonMain.cvr", 7268, 27
    ),
    ResourceItem(
      emptySet(), 
      "${MD}values/strings.commonMain.cvr", 6532, 27
    )
  )
)

  }

/**
 * Marked with InternalResourceApi itself rather than OptIn, so every caller must opt in as well.
 * It makes one put call per property declared above, 100 in all, keyed by the same text as each
 * resource's key. Reading each property here runs its lazy initializer if nothing has yet, so
 * after this call every StringResource in this file has been built. put replaces a value already
 * stored under the same key, so a matching key already in the map ends up pointing at this file's
 * resource; the map is only written to, never read or cleared.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // The string literal and the property are written separately on each line; the map key comes
  // from the literal, not from the resource's key field, so a typo here would store a resource
  // under a name other than its own key.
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
  // auth_welcome_title goes in before auth_welcome_title_accent, in declaration order, while the
  // .cvr files store the accent entry first; map order and file order are unrelated.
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
  // Reading Res.string.checkin_arrived here triggers its lazy initializer on the first call; later
  // calls receive the instance built then.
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
  map.put("landing_cancel_button", Res.string.landing_cancel_button)
  map.put("landing_create_button", Res.string.landing_create_button)
  // If the caller's map came from mutableMapOf, which returns a LinkedHashMap, iteration follows
  // this insertion order; a plain HashMap passed in would not keep it.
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
  map.put("location_permission_title", Res.string.location_permission_title)
  // The month keys are added alphabetically, apr, aug, dec, feb, jan, jul, jun, mar, matching
  // their declarations and their order in the .cvr files.
  map.put("month_short_apr", Res.string.month_short_apr)
  map.put("month_short_aug", Res.string.month_short_aug)
  map.put("month_short_dec", Res.string.month_short_dec)
  map.put("month_short_feb", Res.string.month_short_feb)
  map.put("month_short_jan", Res.string.month_short_jan)
  map.put("month_short_jul", Res.string.month_short_jul)
  map.put("month_short_jun", Res.string.month_short_jun)
  // Last of the 100 put calls; when none of these keys were present beforehand, the map has grown
  // by exactly 100 entries.
  map.put("month_short_mar", Res.string.month_short_mar)
}
