/*
 * Fixed marker IDs, one per entity kind, each prefixed with double underscores.
 */
package com.mineren.evsaren.data

object PlaceholderIds {
    const val USER_ID = "__placeholder_user"
    const val ZONE_ID = "__placeholder_zone"
    const val POI_ID = "__placeholder_poi"
    const val DEVICE_KEY_ID = "__placeholder_device_key"
    const val EVENT_ID = "__placeholder_event"
}
