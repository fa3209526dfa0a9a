/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to
 * onDismissLocationHint.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDismissLocationHintRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onDismissLocationHint()
    }
}
