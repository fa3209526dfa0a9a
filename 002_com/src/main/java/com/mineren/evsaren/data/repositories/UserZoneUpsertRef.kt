/*
 * Lets a repository be passed wherever a suspend (UserZone) -> Unit value is expected.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserZone

/**
 * Callable reference to [UserZoneRepositoryImpl.safeUpsertUserZone] on [receiver].
 */
internal class UserZoneUpsertRef(private val receiver: UserZoneRepositoryImpl) :
    suspend (UserZone) -> Unit {
    /**
     * Passes each zone to the receiver unchanged.
     */
    override suspend fun invoke(p0: UserZone) = receiver.safeUpsertUserZone(p0)
}
