package com.mineren.evsaren.core.limits

/** Maximum members allowed in a single zone. */
const val MAX_MEMBERS_PER_ZONE = 12

/**
 * Maximum length for a zone's display name.
 */
const val MAX_ZONE_DISPLAY_NAME_LENGTH = 30
