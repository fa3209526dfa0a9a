package com.mineren.evsaren.core.featureflags

enum class Feature {
    BLOCK_USER,
    AUTO_CHECKIN,
    PLACES_V2,
    EVENTS,
}

fun interface FeatureFlags {
    fun isEnabled(feature: Feature): Boolean
}

/**
 * Flags for the platform named [platformName]; every feature is on.
 */
class FeatureFlagsImpl(private val platformName: String) : FeatureFlags {
    override fun isEnabled(feature: Feature): Boolean = true
}
