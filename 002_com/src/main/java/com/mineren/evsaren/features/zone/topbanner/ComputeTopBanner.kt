/*
 * Chooses at most one top banner from the tutorial hint count and the prompt banner; a positive
 * count always wins, whatever the prompt banner is.
 */
package com.mineren.evsaren.features.zone.topbanner

import com.mineren.evsaren.features.zone.promptbanner.PromptBanner

/**
 * Pure function.
 *
 * Priority order (highest to lowest):
 *   1. Tutorial hint count > 0
 *   2. IntroCandy
 *   3. IntroNote
 *   4. ScheduledCandy
 *   5. ScheduledNote
 *   6. null
 */
fun computeTopBanner(tutorialHintCount: Int, promptBanner: PromptBanner?): TopBanner? = when {
    // Zero or negative counts fall through to the prompt banner, and a null prompt banner then
    // gives no banner.
    tutorialHintCount > 0                      -> TopBanner.Tutorial(tutorialHintCount)
    promptBanner == PromptBanner.INTRO_CANDY   -> TopBanner.IntroCandy
    promptBanner == PromptBanner.INTRO_NOTE    -> TopBanner.IntroNote
    promptBanner == PromptBanner.CANDY         -> TopBanner.ScheduledCandy
    promptBanner == PromptBanner.NOTE          -> TopBanner.ScheduledNote
    else                                       -> null
}
