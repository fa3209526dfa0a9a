/*
 * Declares a fixed set of drawable resources as lazily created extension properties on
 * Res.drawable and registers them by name. Each property builds one DrawableResource whose id is
 * "drawable:" plus the name, backed by a single variant whose path is MD followed by
 * drawable/<name>.xml. Nothing is built until a property is first read. The collector function at
 * the end reads every property to fill a caller's map keyed by the bare name, so a lookup by
 * string gets the same cached instance that direct property access returns. The file-level opt-in
 * is what lets these declarations use the library's internal resource types.
 */
@file:OptIn(InternalResourceApi::class)

package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared prefix for every path below; changing it moves all 28 file lookups at once, so it must
 * match the folder the packaged resources actually sit in.
 */
private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"
/**
 * A lazy delegate in its default mode is synchronized, so the first read from any thread builds
 * the object once and every later read gets that same instance, including reads made through the
 * collector map. The empty qualifier set on the only item means no locale, theme or density filter
 * applies, so this variant is picked in every configuration.
 */
public val Res.drawable.ic_account_circle: DrawableResource by lazy {
      // The id "drawable:ic_account_circle" differs from the map key "ic_account_circle" used by
      // the collector only by the "drawable:" prefix; keep both forms in step when renaming.
      DrawableResource("drawable:ic_account_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_account_circle.xml", -1, -1),
      ))
    }

/**
 * Worked path: MD plus "drawable/ic_add_location.xml" gives
 * "composeResources/evsaren.compose_ui.generated.resources/drawable/ic_add_location.xml", which is
 * where the file must exist at run time.
 */
public val Res.drawable.ic_add_location: DrawableResource by lazy {
      DrawableResource("drawable:ic_add_location", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_add_location.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_arrow_back: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_back", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_back.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_arrow_forward: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_forward", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_forward.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_brand_apple: DrawableResource by lazy {
      DrawableResource("drawable:ic_brand_apple", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_brand_apple.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_brand_google: DrawableResource by lazy {
      DrawableResource("drawable:ic_brand_google", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_brand_google.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_chat: DrawableResource by lazy {
      DrawableResource("drawable:ic_chat", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chat.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_check: DrawableResource by lazy {
      DrawableResource("drawable:ic_check", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_check.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_close: DrawableResource by lazy {
      DrawableResource("drawable:ic_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_close.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_cloud_error: DrawableResource by lazy {
      DrawableResource("drawable:ic_cloud_error", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cloud_error.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_copy: DrawableResource by lazy {
      DrawableResource("drawable:ic_copy", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_copy.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_edit_pen: DrawableResource by lazy {
      DrawableResource("drawable:ic_edit_pen", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_edit_pen.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_error: DrawableResource by lazy {
      DrawableResource("drawable:ic_error", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_error.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_face: DrawableResource by lazy {
      DrawableResource("drawable:ic_face", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_face.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_flag: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_handshake: DrawableResource by lazy {
      DrawableResource("drawable:ic_handshake", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_handshake.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_logo: DrawableResource by lazy {
      DrawableResource("drawable:ic_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_logo.xml", -1, -1),
      ))
    }

/**
 * Separate resource from ic_logo with its own id and file; a shared name prefix has no grouping
 * effect.
 */
public val Res.drawable.ic_logo_glyph: DrawableResource by lazy {
      DrawableResource("drawable:ic_logo_glyph", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_logo_glyph.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_more_vert: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_vert", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_vert.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_my_zones: DrawableResource by lazy {
      DrawableResource("drawable:ic_my_zones", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_my_zones.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_near_me: DrawableResource by lazy {
      DrawableResource("drawable:ic_near_me", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_near_me.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_pin_person: DrawableResource by lazy {
      DrawableResource("drawable:ic_pin_person", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_pin_person.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_place: DrawableResource by lazy {
      DrawableResource("drawable:ic_place", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_place.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_plus: DrawableResource by lazy {
      DrawableResource("drawable:ic_plus", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_plus.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_send: DrawableResource by lazy {
      DrawableResource("drawable:ic_send", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_send.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_settings: DrawableResource by lazy {
      DrawableResource("drawable:ic_settings", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_settings.xml", -1, -1),
      ))
    }

public val Res.drawable.ic_star: DrawableResource by lazy {
      DrawableResource("drawable:ic_star", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_star.xml", -1, -1),
      ))
    }

/**
 * Last property declared; any property added after it must also get a matching put in the
 * collector below, or lookups by name will miss it.
 */
public val Res.drawable.ic_trash: DrawableResource by lazy {
      DrawableResource("drawable:ic_trash", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_trash.xml", -1, -1),
      ))
    }

/**
 * Callers of this function must themselves opt in to InternalResourceApi, on top of the function
 * being visible only inside its module.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each property here forces its lazy initialization, so after one call all 28 resources
  // exist. map.put replaces any value already stored under the same key, so a second call, or an
  // earlier entry with one of these names, ends up holding these instances.
  map.put("ic_account_circle", Res.drawable.ic_account_circle)
  map.put("ic_add_location", Res.drawable.ic_add_location)
  map.put("ic_arrow_back", Res.drawable.ic_arrow_back)
  map.put("ic_arrow_forward", Res.drawable.ic_arrow_forward)
  map.put("ic_brand_apple", Res.drawable.ic_brand_apple)
  map.put("ic_brand_google", Res.drawable.ic_brand_google)
  map.put("ic_chat", Res.drawable.ic_chat)
  map.put("ic_check", Res.drawable.ic_check)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_cloud_error", Res.drawable.ic_cloud_error)
  map.put("ic_copy", Res.drawable.ic_copy)
  map.put("ic_edit_pen", Res.drawable.ic_edit_pen)
  map.put("ic_error", Res.drawable.ic_error)
  map.put("ic_face", Res.drawable.ic_face)
  map.put("ic_flag", Res.drawable.ic_flag)
  map.put("ic_handshake", Res.drawable.ic_handshake)
  map.put("ic_logo", Res.drawable.ic_logo)
  map.put("ic_logo_glyph", Res.drawable.ic_logo_glyph)
  map.put("ic_more_vert", Res.drawable.ic_more_vert)
  map.put("ic_my_zones", Res.drawable.ic_my_zones)
  map.put("ic_near_me", Res.drawable.ic_near_me)
  map.put("ic_pin_person", Res.drawable.ic_pin_person)
  map.put("ic_place", Res.drawable.ic_place)
  map.put("ic_plus", Res.drawable.ic_plus)
  map.put("ic_send", Res.drawable.ic_send)
  map.put("ic_settings", Res.drawable.ic_settings)
  map.put("ic_star", Res.drawable.ic_star)
  // All 28 keys are distinct, so a map that starts empty ends with exactly 28 entries, one for
  // each property above.
  map.put("ic_trash", Res.drawable.ic_trash)
}
