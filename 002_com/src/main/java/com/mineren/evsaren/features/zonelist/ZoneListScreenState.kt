/*
 * Immutable snapshot of the zone list screen; the defaults give no user, no zones, no error and no
 * loading.
 */
package com.mineren.evsaren.features.zonelist

import com.mineren.evsaren.domain.models.User
import com.mineren.evsaren.domain.models.ZoneWithKeyStatus

data class ZoneListScreenState(
    val user: User? = null,
    val zones: List<ZoneWithKeyStatus> = listOf(),
    val isLoading: Boolean = false,
    val error: String? = null
)
