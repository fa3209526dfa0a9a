/*
 * Lists four zone settings hints, each carrying a fixed lowercase string in rpcName.
 */
package com.mineren.evsaren.domain.models

enum class ZoneSettingsHint(val rpcName: String) {
    COLOR("color"),
    LOCATION("location"),
    INVITE("invite"),
    NOTIFICATIONS("notifications")
}
