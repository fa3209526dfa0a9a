/*
 * Wraps a ZoneSettingsComponent as a one-argument function passing the name unchanged to
 * onDisplayNameSubmitted.
 */
package com.mineren.evsaren.features.zone.settings

private class OnDisplayNameSubmittedRef(private val component: ZoneSettingsComponent) :
    Function1<String, Unit> {
    override fun invoke(name: String) {
        component.onDisplayNameSubmitted(name)
    }
}
