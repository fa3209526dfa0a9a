package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.UserZoneSettings

/** Display-name for a reporter, with a neutral fallback when unknown. */
fun reporterNameOf(settings: UserZoneSettings?): String = settings?.displayName ?: "Someone"
