/*
 * Lists four prompt banner kinds: candy, note and their intro variants.
 */
package com.mineren.evsaren.features.zone.promptbanner

enum class PromptBanner { CANDY, NOTE, INTRO_CANDY, INTRO_NOTE }
