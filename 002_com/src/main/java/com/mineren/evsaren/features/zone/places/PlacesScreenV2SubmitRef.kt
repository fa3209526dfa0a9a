/*
 * Function object that passes each call on to the component's submit-new-place handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenV2SubmitRef(private val receiver: PlacesComponent) : () -> Unit {
    override fun invoke() = receiver.onSubmitNewPlace()
}
