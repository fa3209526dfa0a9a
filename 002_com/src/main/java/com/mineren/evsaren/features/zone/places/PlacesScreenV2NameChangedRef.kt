/*
 * Passes each name string as-is to the component's new-place name handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenV2NameChangedRef(private val receiver: PlacesComponent) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.onNewPlaceNameChanged(p0)
}
