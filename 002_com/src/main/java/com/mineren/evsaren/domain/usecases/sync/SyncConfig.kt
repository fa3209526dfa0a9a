package com.mineren.evsaren.domain.usecases.sync

import kotlinx.serialization.KSerializer

/**
 * Self-contained sync registration for one domain table.
 *
 * @param Entity Entity model (for deserialization)
 * @param DomainModel Domain model (returned to callers)
 * @param eventType Database event type
 * @param tableName Database table name
 * @param channelSources One or more [ChannelSource] entries
 * @param changeHandler Domain-specific handler for all lifecycle operations
 * @param entitySerializer Serializer for [Entity] used during deserialization
 */
data class SyncConfig<Entity, DomainModel>(
    val eventType: String,
    val tableName: String,
    val channelSources: List<ChannelSource>,
    val changeHandler: ChangeHandler<Entity, DomainModel>,
    val entitySerializer: KSerializer<Entity>
)
