package com.mineren.evsaren.features.zone

import com.mineren.evsaren.features.zone.places.PlacesComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponent

/**
 * Represents a child component of the main panel, either Timeline or Places.
 * Used with Decompose's stack navigation to manage tab state.
 */
sealed interface ZoneMainComponent {
	/**
	 * Equality of these wrappers follows the wrapped component, because they are data classes.
	 */
	data class Timeline(val component: ZoneComponent) : ZoneMainComponent
	data class Places(val component: PlacesComponent) : ZoneMainComponent
}
