/*
 * Exposes the repository's safeUpsertUserLocation as a suspend function value bound to this
 * instance.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserLocation

internal val UserLocationRepositoryImpl.userLocationUpsertOperation: suspend (UserLocation) -> Unit
    get() = this::safeUpsertUserLocation
