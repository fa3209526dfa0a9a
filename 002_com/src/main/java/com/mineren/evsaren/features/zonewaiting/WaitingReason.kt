package com.mineren.evsaren.features.zonewaiting

import kotlinx.serialization.Serializable

/**
 * Powód oczekiwania — przekazywany do stanu ekranu ZoneWaiting.
 */
@Serializable
enum class WaitingReason {
    /**
     * Constants are serialized by name, so renaming one breaks decoding of earlier encoded values.
     */
    JOIN_REQUEST,  // prośba o dostęp do zone
    MISSING_KEY,   // brak klucza do zone
}
