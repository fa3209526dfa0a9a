/*
 * Function object forwarding each call to the component's submit-new-place handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenSubmitRef(
    private val receiver: PlacesComponent,
) : () -> Unit {
    override fun invoke(): Unit = receiver.onSubmitNewPlace()
}
