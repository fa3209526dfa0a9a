package com.mineren.evsaren.domain.usecases.sync

import kotlinx.serialization.KSerializer

/**
 * Configuration for a zone-synced entity.
 *
 * @param E The entity type
 * @param D The domain model type
 *
 * @property eventType Realtime event type to listen for
 * @property tableName Table name
 * @property channelSources Where to get zone IDs for channel subscription
 * @property changeHandler Handler for Realtime events
 * @property entitySerializer kotlinx.serialization serializer for the entity
 */
data class ZoneSyncConfig<E : Any, D : Any>(
    val eventType: String,
    val tableName: String,
    val channelSources: List<ChannelSource>,
    val changeHandler: ZoneChangeHandler<E, D>,
    val entitySerializer: KSerializer<E>
)
