/*
 * Wraps each tab's component in its own case of a sealed type, so a when over ZoneMainComponent
 * must handle timeline, places and events exhaustively.
 */
package com.mineren.evsaren.features.zone

import com.mineren.evsaren.features.zone.events.EventsComponent
import com.mineren.evsaren.features.zone.places.PlacesComponent
import com.mineren.evsaren.features.zone.roomlist.ZoneComponent

sealed interface ZoneMainComponent {
    data class Timeline(val component: ZoneComponent) : ZoneMainComponent

    data class Places(val component: PlacesComponent) : ZoneMainComponent

    data class Events(val component: EventsComponent) : ZoneMainComponent
}
