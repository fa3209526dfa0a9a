/*
 * Converts each nullable stored zone to a nullable domain zone before handing it downstream, as
 * used by ZoneFlow.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.Zone

import kotlinx.coroutines.flow.FlowCollector

internal class ZoneCollector(
    private val downstream: FlowCollector<Zone?>
) : FlowCollector<LocalZone?> {
    override suspend fun emit(value: LocalZone?) {
        // A null value is passed on as null.
        downstream.emit(value?.toDomain())
    }
}
