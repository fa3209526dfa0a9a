package com.mineren.evsaren.features.zone

import kotlinx.serialization.Serializable

/**
 * Configuration for the main content panel.
 * Describes the tab navigation (Timeline, Places).
 */
@Serializable
sealed interface ZoneMainConfig {
	/**
	 * Data objects keep one instance per tab, so restored configs compare equal.
	 */
	@Serializable
	data object Timeline : ZoneMainConfig

	@Serializable
	data object Places : ZoneMainConfig
}
