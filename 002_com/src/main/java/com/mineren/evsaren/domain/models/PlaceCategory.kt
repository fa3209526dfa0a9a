/*
 * Place categories, each with a lookup key and a display emoji; fromKey maps stored strings back
 * to entries.
 */
package com.mineren.evsaren.domain.models

enum class PlaceCategory(val key: String, val emoji: String) {
  DEFAULT("default", "📍"),
  CAFE("cafe", "☕"),
  WORK("work", "💼"),
  HOME("home", "🏠"),
  RESTAURANT("restaurant", "🍽️"),
  BAR("bar", "🍸"),
  GROCERY("grocery", "🛒"),
  GYM("gym", "🏋️"),
  PARK("park", "🌳"),
  TRANSIT("transit", "🚉"),
  ENTERTAINMENT("entertainment", "🎬"),
  MUSIC("music", "🎵"),
  LIBRARY("library", "📚"),
  SCHOOL("school", "🏫"),
  SHOPPING("shopping", "🛍️"),
  BAKERY("bakery", "🥐"),
  BREWERY("brewery", "🍺");

  companion object {
    /**
     * Built once; every key is distinct, so no entry is lost.
     */
    private val keyMap = entries.associateBy { it.key }
    /**
     * Exact, case-sensitive match; an unmatched key such as "Cafe" returns DEFAULT rather than
     * throwing.
     */
    fun fromKey(key: String): PlaceCategory = keyMap[key] ?: DEFAULT
  }
}
