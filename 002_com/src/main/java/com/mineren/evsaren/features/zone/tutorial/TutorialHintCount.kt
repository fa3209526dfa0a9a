/*
 * Counts pending tutorial hints from four checks, each adding one unless that hint is dismissed in
 * settings or is moot because a permission is unsupported or the zone is at its member limit, so
 * the result is 0 to 4.
 */
package com.mineren.evsaren.features.zone.tutorial

import com.mineren.evsaren.core.limits.MAX_MEMBERS_PER_ZONE
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState
import com.mineren.evsaren.domain.models.UserZoneSettings

fun computeTutorialHintCount(
    settings: UserZoneSettings?,
    locationPermission: LocationPermissionState,
    notificationPermission: NotificationPermissionState,
    memberCount: Int
): Int {
    var n = 0
    // Null settings count as nothing dismissed, because != true holds for both null and false.
    if (settings?.colorHintDismissed != true) n++
    if (settings?.locationHintDismissed != true &&
        locationPermission !is LocationPermissionState.Unsupported) n++
    if (settings?.inviteHintDismissed != true && memberCount < MAX_MEMBERS_PER_ZONE) n++
    if (settings?.notificationsHintDismissed != true &&
        notificationPermission !is NotificationPermissionState.Unsupported) n++
    return n
}
