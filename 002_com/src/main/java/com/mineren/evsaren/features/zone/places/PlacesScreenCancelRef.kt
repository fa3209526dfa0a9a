/*
 * Function object forwarding each call to the component's cancel-new-place handler.
 */
package com.mineren.evsaren.features.zone.places

internal class PlacesScreenCancelRef(
    private val receiver: PlacesComponent,
) : () -> Unit {
    override fun invoke(): Unit = receiver.onCancelNewPlace()
}
