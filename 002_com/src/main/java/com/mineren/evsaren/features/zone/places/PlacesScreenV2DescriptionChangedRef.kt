/*
 * Passes each description string as-is to the component's new-place description handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenV2DescriptionChangedRef(private val receiver: PlacesComponent) : (String) -> Unit {
    override fun invoke(p0: String) = receiver.onNewPlaceDescriptionChanged(p0)
}
