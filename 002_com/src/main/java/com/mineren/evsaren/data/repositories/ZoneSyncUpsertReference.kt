/*
 * Wraps the repository's safeUpsert as a suspend (UserZoneSettings) -> Unit value, passable
 * wherever such a callback is expected.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserZoneSettings

/**
 * Suspend function reference to [UserZoneSettingsRepositoryImpl.safeUpsert] on [receiver].
 */
private class ZoneSyncUpsertReference(
    private val receiver: UserZoneSettingsRepositoryImpl,
) : suspend (UserZoneSettings) -> Unit {
    override suspend
    fun invoke(zoneSettings: UserZoneSettings) = receiver.safeUpsert(zoneSettings)
}
