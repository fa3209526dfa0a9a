/*
 * Turns a repository into a suspend (UserZone) -> Unit value, behaving the same as
 * UserZoneUpsertRef.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserZone

/**
 * Callable reference to [UserZoneRepositoryImpl.safeUpsertUserZone] on [receiver].
 */
internal class UserZoneZoneUpsertRef(private val receiver: UserZoneRepositoryImpl) :
    suspend (UserZone) -> Unit {
    /**
     * Forwards each zone to the receiver as is.
     */
    override suspend fun invoke(p0: UserZone) = receiver.safeUpsertUserZone(p0)
}
