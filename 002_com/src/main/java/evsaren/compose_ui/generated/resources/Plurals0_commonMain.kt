package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"

@OptIn(InternalResourceApi::class)
internal val Res.plurals.time_hours_ago: PluralStringResource by lazy {
      PluralStringResource("plurals:time_hours_ago", "time_hours_ago", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23474, 70),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 21417, 66),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21282, 66),
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.plurals.time_minutes_ago: PluralStringResource by lazy {
      PluralStringResource("plurals:time_minutes_ago", "time_minutes_ago", setOf(
          ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 23545, 76),
          ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 21484, 76),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21349, 76),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  map.put("time_hours_ago", Res.plurals.time_hours_ago)
  map.put("time_minutes_ago", Res.plurals.time_minutes_ago)
}
