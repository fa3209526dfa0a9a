/*
 * Forwards each category string, unchanged, to the component's new-place category handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenCategoryChangedRef(
    private val receiver: PlacesComponent,
) : (String) -> Unit {
    override fun invoke(p0: String): Unit = receiver.onNewPlaceCategoryChanged(p0)
}
