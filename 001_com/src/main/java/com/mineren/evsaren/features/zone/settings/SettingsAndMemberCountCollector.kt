/*
 * Folds the user's settings for the zone and the zone's member count into the owner's UI state in
 * one update. When no settings exist yet, each field falls back to a default, and hint visibility
 * is derived from the dismissed flags.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.core.limits.MAX_MEMBERS_PER_ZONE
import com.mineren.evsaren.domain.models.UserZoneSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SettingsAndMemberCountCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<Pair<UserZoneSettings?, Int>> {
    override suspend fun emit(value: Pair<UserZoneSettings?, Int>) {
        val (settings, memberCount) = value
        owner._uiState.update {
            // With settings null, colour is 0, auto and prompted check-ins are off, every other
            // toggle is on and every hint shows. Otherwise a hint shows unless its dismissed flag
            // is true. The invite hint also hides once memberCount reaches MAX_MEMBERS_PER_ZONE:
            // if the limit were 10, a count of 10 hides it and 9 keeps it.
            it.copy(
                userColor = settings?.userColor ?: 0,
                locationEnabled = settings?.locationEnabled ?: true,
                backgroundLocationEnabled = settings?.backgroundLocationEnabled ?: true,
                shareFullLocation = settings?.shareFullLocation ?: true,
                enableAutoCheckins = settings?.enableAutoCheckins ?: false,
                enablePromptedCheckins = settings?.enablePromptedCheckins ?: false,
                notificationsEnabled = settings?.notificationsEnabled ?: true,
                candyNotificationsEnabled = settings?.candyNotificationsEnabled ?: true,
                noteNotificationsEnabled = settings?.noteNotificationsEnabled ?: true,
                eventsNotificationsEnabled = settings?.eventsNotificationsEnabled ?: true,
                eventInvitesNotificationsEnabled = settings?.eventInvitesNotificationsEnabled ?: true,
                eventActivityNotificationsEnabled = settings?.eventActivityNotificationsEnabled ?: true,
                showColorHint = settings?.colorHintDismissed != true,
                showLocationHint = settings?.locationHintDismissed != true,
                showInviteHint = settings?.inviteHintDismissed != true && memberCount < MAX_MEMBERS_PER_ZONE,
                showNotificationsHint = settings?.notificationsHintDismissed != true,
                displayName = settings?.displayName,
                memberCount = memberCount
            )
        }
    }
}
