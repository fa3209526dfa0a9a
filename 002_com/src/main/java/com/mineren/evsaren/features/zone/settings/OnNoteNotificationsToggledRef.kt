/*
 * Adapts a ZoneSettingsComponent into a no-argument function that forwards to
 * onNoteNotificationsToggled.
 */
package com.mineren.evsaren.features.zone.settings

private class OnNoteNotificationsToggledRef(private val component: ZoneSettingsComponent) :
    Function0<Unit> {
    override fun invoke() {
        component.onNoteNotificationsToggled()
    }
}
