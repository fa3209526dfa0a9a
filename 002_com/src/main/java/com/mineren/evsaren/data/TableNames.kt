/*
 * Backend table names kept as constants, so every query refers to a table by one shared string.
 */
package com.mineren.evsaren.data

object TableNames {
    const val DEVICE_KEYS = "device_keys"
    /**
     * Names with suffixes such as _by_zone and _with_details are separate from their base tables
     * and are queried by their own names.
     */
    const val DEVICE_KEYS_BY_ZONE = "device_keys_by_zone"
    const val USERS = "users"
    const val USERS_BY_ZONE = "users_by_zone"
    const val ZONES = "zones"
    const val USER_ZONES = "user_zones"
    const val USER_ZONES_WITH_DETAILS = "user_zones_with_details"
    const val ZONE_KEYS = "zone_keys"
    const val ZONE_KEY_REQUESTS = "zone_key_requests"
    const val ZONE_KEY_REQUEST_IGNORES = "zone_key_request_ignores"
    const val INVITE_CODES = "invite_codes"
    const val ROOMS = "rooms"
    const val USER_ROOMS = "user_rooms"
    const val MESSAGES = "messages"
    const val STATUSES = "statuses"
    const val POINT_OF_INTEREST = "point_of_interest"
    const val POI_CHECK_INS = "poi_check_ins"
    const val USER_LOCATIONS = "user_locations"
    const val USER_ZONE_SETTINGS = "user_zone_settings"
    const val USER_SETTINGS = "user_settings"
    /**
     * Schedule tables are named separately from the candies and notes they relate to.
     */
    const val CANDY_SCHEDULES = "candy_schedules"
    const val CANDIES = "candies"
    const val INTERACTIVE_SCHEDULES = "interactive_schedules"
    const val NOTES = "notes"
    const val COMMENTS = "comments"
    const val USER_BLOCKS = "user_blocks"
    /**
     * Events and their attendees are stored under separate names.
     */
    const val EVENTS = "events"
    const val EVENT_ATTENDEES = "event_attendees"
}
