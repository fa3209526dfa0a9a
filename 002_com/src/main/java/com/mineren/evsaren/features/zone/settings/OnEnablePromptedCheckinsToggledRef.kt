/*
 * Wraps a ZoneSettingsComponent as a no-argument function whose invoke calls
 * onEnablePromptedCheckinsToggled on it.
 */
package com.mineren.evsaren.features.zone.settings

private class OnEnablePromptedCheckinsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onEnablePromptedCheckinsToggled()
    }
}
