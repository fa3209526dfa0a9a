package com.mineren.evsaren.core.storage

// String keys used with [SecureStorage]. Centralised to prevent
// typos and enable callers to reference the correct key consistently.
object SecureStorageKeys {

    // ── Auth session ──────────────────────────────────────────────

    const val ACCESS_TOKEN = "access_token"
    /**
     * Both tokens, USER_ID and SESSION make up SESSION_KEYS, so a new session key must be added
     * there too.
     */
    const val REFRESH_TOKEN = "refresh_token"

    // The signed-in user's ID.
    const val USER_ID = "user_id"

    // ── Device identity ───────────────────────────────────────────

    // Stores the persisted device ID.
    const val DEVICE_ID = "device_id"

    // ── Device key material ───────────────────────────────────────
    const val DEVICE_IDENTITY_PUBLIC = "device_identity_public"
    /**
     * The device keys are not in SESSION_KEYS, so removing just the session keys leaves them in
     * place.
     */
    const val DEVICE_IDENTITY_PRIVATE = "device_identity_private"
    const val DEVICE_TRANSPORT_PUBLIC = "device_transport_public"
    const val DEVICE_TRANSPORT_PRIVATE = "device_transport_private"

    // Serialized Supabase Auth session.
    const val SESSION = "supabase_session"

    // ── Compound helpers ──────────────────────────────────────────

    // Builds a compound key for per-zone keys.
    // Format: "zone_key_<zoneId>"
    fun zoneKey(zoneId: String) = "zone_key_$zoneId"

    // ── Session key list ──────────────────────────────────────────
    // All keys that belong to the auth session.
    val SESSION_KEYS = listOf(ACCESS_TOKEN, REFRESH_TOKEN, USER_ID, SESSION)
}
