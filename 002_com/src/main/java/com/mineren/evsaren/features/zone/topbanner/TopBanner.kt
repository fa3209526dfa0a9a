package com.mineren.evsaren.features.zone.topbanner

/**
 * The five banners that can appear at the top of the zone screen. At most one is shown at a time.
 *
 * Priority order (highest to lowest):
 *   1. [Tutorial]      — count > 0 (any tutorial hint is pending)
 *   2. [IntroCandy]
 *   3. [IntroNote]
 *   4. [ScheduledCandy]
 *   5. [ScheduledNote]
 */
sealed interface TopBanner {
    /**
     * Carries the pending hint count so the banner can show it. The other banners hold no data.
     */
    data class Tutorial(val count: Int) : TopBanner
    data object IntroCandy      : TopBanner
    data object IntroNote       : TopBanner
    data object ScheduledCandy  : TopBanner
    data object ScheduledNote   : TopBanner
}
