/*
 * Wraps a ZoneSettingsComponent as a one-argument function passing the color Int unchanged to
 * onUserColorSelected.
 */
package com.mineren.evsaren.features.zone.settings

private class OnUserColorSelectedRef(private val component: ZoneSettingsComponent) :
    Function1<Int, Unit> {
    override fun invoke(color: Int) {
        component.onUserColorSelected(color)
    }
}
