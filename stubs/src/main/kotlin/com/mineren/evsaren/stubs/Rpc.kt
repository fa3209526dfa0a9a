// Stand-in for the app's backend server: the RPC functions the app calls through /rest/v1/rpc/<name>,
// each acting as the signed-in user with the membership rules its callers imply. Every function
// answers with a JSON array of rows (empty for functions that return nothing).
package com.mineren.evsaren.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

private const val INVITE_CODE_SECONDS = 7 * 24 * 3600L
private const val KEY_REQUEST_SECONDS = 7 * 24 * 3600L
private val HINTS = setOf("color", "location", "invite", "notifications")
private val EVENT_ANSWERS = setOf("yes", "no", "maybe", "omw", "here")
/** Answers that commit the attendee to come (the app's EventAttendeeStatus.isCommitted). */
private val COMMITTED_ANSWERS = setOf("yes", "omw", "here")
private val TERMINAL_EVENT_STATES = setOf("ended", "fell_through", "cancelled")
private val REPORTED_TABLES = mapOf("note" to "notes", "candy" to "candies", "check_in" to "poi_check_ins",
    "comment" to "comments", "event" to "events")

class Rpc(private val db: Db, private val auth: Auth) {

    private fun uuid() = UUID.randomUUID().toString()
    private fun fail(code: String, message: String, status: Int = 400): Nothing = throw ApiError(status, code, message)
    private fun deny(message: String): Nothing = fail("42501", message, 403)
    private fun expired(ts: String?) = ts != null && Instant.parse(ts).isBefore(Instant.now())

    private fun JsonObject.str(key: String) = s(key)
    private fun JsonObject.req(key: String) = s(key) ?: fail("22023", "Missing parameter $key")
    private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull
    private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.strings(key: String) = (this[key] as? JsonArray)?.map { (it as JsonPrimitive).content }
    private fun JsonObject.pick(vararg keys: String) = keys.firstNotNullOfOrNull { s(it) }

    private fun member(uid: String, zoneId: String?) {
        if (!db.isMember(uid, zoneId)) deny("User is not a member of zone $zoneId")
    }

    private fun ownDeviceKey(uid: String, id: String) {
        val key = db.row("device_keys", id)
        if (key == null || key.s("user_id") != uid || key.s("deleted_at") != null) deny("Device key $id does not belong to the caller")
    }

    private fun insertNew(table: String, values: Map<String, Any?>): JsonObject {
        if (db.row(table, values["id"] as String) != null) {
            fail("23505", "duplicate key value violates unique constraint \"${table}_pkey\"", 409)
        }
        return db.put(table, values)
    }

    private fun liveRow(table: String, id: String?, what: String) =
        db.row(table, id)?.takeIf { it.s("deleted_at") == null } ?: fail("P0002", "$what not found", 404)

    private fun checkUserZoneLimit(uid: String) {
        if (db.zonesOf(uid).size >= db.maxUserZones) fail("P0001", "USER_ZONE_LIMIT: a user can be in at most ${db.maxUserZones} zones")
    }

    /** Creates or revives the public user row of [account] (what a sign-up trigger would do). */
    fun ensureUser(account: Account): JsonObject {
        val old = db.row("users", account.id)
        return if (old != null && old.s("deleted_at") == null) db.update("users", old)
        else db.put("users", mapOf("id" to account.id, "username" to account.email, "display_name" to account.email.substringBefore("@"), "deleted_at" to null))
    }

    // A call that fails partway keeps every row it had already written. PostgREST, by contrast,
    // runs each RPC call in one transaction, so an error raised inside a PostgreSQL function
    // undoes all of that call's writes.
    fun call(name: String, uid: String, p: JsonObject): List<JsonObject> = when (name) {
        "create_zone_with_key" -> {
            if (p.str("p_owner_id") != uid) deny("The zone owner must be the caller")
            checkUserZoneLimit(uid)
            val zoneId = uuid()
            val zone = db.put("zones", mapOf("id" to zoneId, "name" to p.req("p_name"), "owner_id" to uid,
                "description" to p.str("p_description")))
            db.put("user_zones", mapOf("id" to uuid(), "user_id" to uid, "zone_id" to zoneId))
            zoneSettings(uid, zoneId, "display_name" to db.row("users", uid)?.s("display_name"))
            p.str("p_device_key_id")?.let { deviceKeyId ->
                ownDeviceKey(uid, deviceKeyId)
                p.str("p_wrapped_key")?.let {
                    db.put("zone_keys", mapOf("id" to uuid(), "zone_id" to zoneId, "device_key_id" to deviceKeyId,
                        "key_version" to 1, "wrapped_key" to bytea(it), "wrapped_by_device_id" to deviceKeyId))
                }
            }
            p.str("p_code_hash")?.let {
                db.put("invite_codes", mapOf("id" to uuid(), "zone_id" to zoneId, "code_hash" to it,
                    "encrypted_code" to hex(p.str("p_encrypted_code") ?: ""), "encrypted_code_nonce" to hex(p.str("p_encrypted_code_nonce") ?: ""),
                    "expires_at" to later(INVITE_CODE_SECONDS)))
            }
            listOf(JsonObject(zone + ("zone_id" to JsonPrimitive(zoneId))))
        }

        "find_zone_by_invite_code_hash", "join_zone_with_invite_code" -> {
            if ((p.str("p_user_id") ?: uid) != uid) deny("Cannot join a zone for another user")
            val hash = p.req("p_code_hash")
            val code = db.live("invite_codes").firstOrNull {
                (it.s("code_hash") == hash || it.s("prev_code_hash") == hash) && !expired(it.s("expires_at"))
            } ?: fail("P0001", "Invalid or expired invite code")
            val zone = db.row("zones", code.s("zone_id"))?.takeIf { it.s("deleted_at") == null }
                ?: fail("P0001", "Invalid or expired invite code")
            val zoneId = zone.s("id")!!
            if (!db.isMember(uid, zoneId)) {
                checkUserZoneLimit(uid)
                if (db.membersOf(zoneId).size >= db.maxZoneMembers) {
                    fail("P0001", "ZONE_MEMBER_LIMIT: a zone can have at most ${db.maxZoneMembers} members")
                }
                val old = db.rows("user_zones").firstOrNull { it.s("user_id") == uid && it.s("zone_id") == zoneId }
                db.put("user_zones", mapOf("id" to (old?.s("id") ?: uuid()), "user_id" to uid, "zone_id" to zoneId, "deleted_at" to null))
                // The name given when joining is the member's name in this zone.
                zoneSettings(uid, zoneId, "display_name" to (p.str("p_display_name") ?: db.row("users", uid)?.s("display_name")))
            }
            val deviceKeyId = p.req("p_device_key_id")
            // When the device key is not the caller's, the membership and zone settings written
            // above stay in place. A raised PostgreSQL error would have undone them.
            ownDeviceKey(uid, deviceKeyId)
            val request = requestKey(uid, zoneId, deviceKeyId, p.str("p_display_name")).first
            listOf(obj("out_zone_id" to zoneId, "out_zone_name" to zone.s("name"), "out_zone_owner_id" to zone.s("owner_id"),
                "out_zone_key_request_id" to request?.s("id")))
        }

        "check_and_update_invite_code" -> {
            val zoneId = p.req("p_zone_id")
            member(uid, zoneId)
            val current = db.live("invite_codes").firstOrNull { it.s("zone_id") == zoneId }
            if (current != null && !expired(current.s("expires_at"))) {
                listOf(JsonObject(current + ("was_rotated" to JsonPrimitive(false))))
            } else {
                val row = db.put("invite_codes", mapOf("id" to (current?.s("id") ?: uuid()), "zone_id" to zoneId,
                    "encrypted_code" to hex(p.req("p_new_encrypted_code")), "encrypted_code_nonce" to hex(p.req("p_new_encrypted_code_nonce")),
                    "code_hash" to p.req("p_new_code_hash"), "encrypted_prev_code" to current?.s("encrypted_code"),
                    "encrypted_prev_code_nonce" to current?.s("encrypted_code_nonce"), "prev_code_hash" to current?.s("code_hash"),
                    "expires_at" to later(INVITE_CODE_SECONDS)))
                listOf(JsonObject(row + ("was_rotated" to JsonPrimitive(true))))
            }
        }

        "request_zone_key", "request_zone_key_for_existing_member" -> {
            val deviceKeyId = p.req("p_device_key_id")
            ownDeviceKey(uid, deviceKeyId)
            var created = 0
            var skipped = 0
            for (zoneId in p.strings("p_zone_ids").orEmpty()) {
                if (db.isMember(uid, zoneId) && requestKey(uid, zoneId, deviceKeyId, null).second) created++ else skipped++
            }
            listOf(obj("success" to true, "created_count" to created, "skipped_count" to skipped))
        }

        "approve_zone_key_request" -> {
            val request = db.row("zone_key_requests", p.req("p_pending_key_id")) ?: fail("P0002", "Zone key request not found", 404)
            member(uid, request.s("zone_id"))
            ownDeviceKey(uid, p.req("p_wrapped_by_device_id"))
            val done = request.s("deleted_at") == null && approve(request, p.req("p_wrapped_key"), p.req("p_wrapped_by_device_id"))
            listOf(obj("success" to done))
        }

        "auto_approve_zone_key_requests_for_existing_members" -> {
            var approved = 0
            for (entry in (p["p_wrapped_keys"] as? JsonArray).orEmpty().map { it.jsonObject }) {
                val request = db.row("zone_key_requests", entry.pick("request_id")) ?: continue
                val zoneId = request.s("zone_id")
                val existingMember = db.live("zone_keys").any { key ->
                    key.s("zone_id") == zoneId && db.row("device_keys", key.s("device_key_id"))?.s("user_id") == request.s("user_id")
                }
                if (request.s("deleted_at") != null || !db.isMember(uid, zoneId) || !existingMember) continue
                val wrapped = entry.pick("wrapped_key_base64") ?: continue
                val by = entry.pick("approved_by_device_key_id") ?: continue
                if (approve(request, wrapped, by)) approved++
            }
            listOf(obj("approved_count" to approved))
        }

        "ignore_zone_key_request" -> {
            val request = db.row("zone_key_requests", p.req("p_request_id")) ?: fail("P0002", "Zone key request not found", 404)
            member(uid, request.s("zone_id"))
            db.put("zone_key_request_ignores", mapOf("request_id" to request.s("id"), "user_id" to uid,
                "zone_id" to request.s("zone_id"), "ignored_at" to now()))
            listOf(obj("success" to true))
        }

        "withdraw_zone_key_request" -> {
            val zoneId = p.req("p_zone_id")
            db.live("zone_key_requests").filter { it.s("user_id") == uid && it.s("zone_id") == zoneId }
                .forEach { db.softDelete("zone_key_requests", it) }
            // A member who never received the zone key (a pending join) leaves with the request.
            val holdsKey = db.live("zone_keys").any { it.s("zone_id") == zoneId && db.row("device_keys", it.s("device_key_id"))?.s("user_id") == uid }
            if (!holdsKey) leave(uid, zoneId)
            emptyList()
        }

        "leave_zone" -> { member(uid, p.req("p_zone_id")); leave(uid, p.req("p_zone_id")); emptyList() }

        "delete_zone" -> {
            val zone = liveRow("zones", p.req("p_zone_id"), "Zone")
            if (zone.s("owner_id") != uid) deny("Only the zone owner can delete the zone")
            db.softDelete("zones", zone)
            db.live("user_zones").filter { it.s("zone_id") == zone.s("id") }.forEach { db.softDelete("user_zones", it) }
            emptyList()
        }

        "delete_user" -> {
            db.live("user_zones").filter { it.s("user_id") == uid }.forEach { db.softDelete("user_zones", it) }
            db.live("device_keys").filter { it.s("user_id") == uid }.forEach { db.softDelete("device_keys", it) }
            db.row("users", uid)?.let { db.softDelete("users", it) }
            auth.byId(uid)?.let { auth.delete(it) }
            emptyList()
        }

        "sync_single_user_from_auth" -> {
            if (p.req("target_user_id") != uid) deny("Cannot sync another user")
            listOf(ensureUser(auth.byId(uid) ?: fail("P0002", "User not found", 404)))
        }

        "create_message" -> listOf(timelineItem(uid, "messages", p, "sent_at",
            "encrypted_content" to p.req("p_encrypted_content"), "nonce" to p.req("p_nonce")))

        "create_status" -> {
            val zoneId = p.req("p_zone_id")
            val sequence = db.rows("statuses").count { it.s("zone_id") == zoneId && it.s("author_id") == uid } + 1
            listOf(timelineItem(uid, "statuses", p, "created_at", "encrypted_content" to p.req("p_encrypted_content"),
                "nonce" to p.req("p_nonce"), "status_sequence_id" to sequence))
        }

        "create_comment" -> listOf(timelineItem(uid, "comments", p, "sent_at", "timeline_item_id" to p.req("p_timeline_item_id"),
            "encrypted_content" to p.req("p_encrypted_content"), "nonce" to p.req("p_nonce")))

        "create_poi" -> listOf(timelineItem(uid, "point_of_interest", p, "created_at",
            *listOf("encrypted_name", "encrypted_description", "encrypted_latitude", "encrypted_longitude", "name_nonce",
                "description_nonce", "latitude_nonce", "longitude_nonce").map { it to p.str("p_$it") }.toTypedArray(),
            "category" to (p.str("p_category") ?: "default")))

        "delete_poi" -> {
            val poi = liveRow("point_of_interest", p.req("p_poi_id"), "Point of interest")
            member(uid, poi.s("zone_id"))
            if (poi.s("author_id") != uid && db.row("zones", poi.s("zone_id"))?.s("owner_id") != uid) {
                deny("Only the author or the zone owner can delete a point of interest")
            }
            listOf(db.softDelete("point_of_interest", poi))
        }

        "create_poi_check_in" -> {
            val zoneId = p.req("p_zone_id")
            member(uid, zoneId)
            val poi = liveRow("point_of_interest", p.req("p_poi_id"), "Point of interest")
            if (poi.s("zone_id") != zoneId) fail("P0002", "Point of interest not found", 404)
            activeCheckIns(uid, zoneId).forEach { db.update("poi_check_ins", it, "exited_at" to now()) }
            listOf(timelineItem(uid, "poi_check_ins", p, "checked_in_at", "poi_id" to poi.s("id"), author = "user_id"))
        }

        "exit_poi_check_in" -> {
            val checkIn = liveRow("poi_check_ins", p.req("p_id"), "Check-in")
            if (checkIn.s("user_id") != uid) deny("Only the user who checked in can exit")
            listOf(if (checkIn.s("exited_at") != null) checkIn else db.update("poi_check_ins", checkIn, "exited_at" to now()))
        }

        "submit_candy" -> {
            val zones = p.strings("p_zone_ids").orEmpty()
            val keys = p.strings("p_encrypted_content_keys").orEmpty()
            val keyNonces = p.strings("p_content_key_nonces").orEmpty()
            val nonces = p.strings("p_content_nonces").orEmpty()
            if (keys.size != zones.size || keyNonces.size != zones.size || nonces.size != zones.size) {
                fail("22023", "Each zone needs one content key, key nonce and content nonce")
            }
            zones.forEachIndexed { i, zoneId ->
                val date = dailyItem(uid, zoneId, "candies", "user_id", "candy_date", p.bool("p_dev_mode") == true)
                db.put("candies", mapOf("id" to uuid(), "user_id" to uid, "zone_id" to zoneId, "candy_date" to date,
                    "storage_path" to p.req("p_storage_path"), "submitted_at" to now(), "zone_sequence_id" to db.nextZoneSequence(zoneId),
                    "encrypted_content_key" to keys[i], "content_key_nonce" to keyNonces[i], "content_nonce" to nonces[i]))
            }
            emptyList()
        }

        "submit_note" -> {
            val zones = p.strings("p_zone_ids").orEmpty()
            val contents = p.strings("p_encrypted_contents")
            val nonces = p.strings("p_nonces")
            val contentsV2 = p.strings("p_encrypted_contents_v2")
            val noncesV2 = p.strings("p_nonces_v2")
            if ((contents ?: contentsV2)?.size != zones.size || (nonces ?: noncesV2)?.size != zones.size) fail("22023", "Each zone needs one content and nonce")
            zones.forEachIndexed { i, zoneId ->
                val date = dailyItem(uid, zoneId, "notes", "author_id", "note_date", p.bool("p_dev_mode") == true)
                db.put("notes", mapOf("id" to uuid(), "zone_id" to zoneId, "author_id" to uid, "note_date" to date,
                    "encrypted_content" to (contents?.get(i) ?: "\\x"), "nonce" to (nonces?.get(i) ?: "\\x"),
                    "encrypted_content_v2" to contentsV2?.get(i), "nonce_v2" to noncesV2?.get(i),
                    "zone_sequence_id" to db.nextZoneSequence(zoneId), "submitted_at" to now()))
            }
            emptyList()
        }

        "create_event" -> {
            val status = when {
                p.int("p_quorum_threshold") != null -> "proposed"
                p.str("p_starts_at") == null -> "live"
                else -> "scheduled"
            }
            p.str("p_poi_id")?.let { liveRow("point_of_interest", it, "Point of interest") }
            val event = timelineItem(uid, "events", p, "created_at", *eventFields(p), "status" to status, author = "creator_id")
            respond(uid, event, p.str("p_creator_status") ?: "yes")
            listOf(db.row("events", event.s("id"))!!)
        }

        "update_event" -> {
            val event = ownEvent(uid, p.req("p_event_id"))
            listOf(db.put("events", event + eventFields(p).associate { it.first to json(it.second) }))
        }

        "cancel_event" -> listOf(db.update("events", ownEvent(uid, p.req("p_event_id")), "status" to "cancelled", "cancelled_at" to now()))

        "end_event" -> listOf(db.update("events", ownEvent(uid, p.req("p_event_id")), "status" to "ended", "ended_at" to now()))

        "respond_to_event" -> {
            val event = liveRow("events", p.req("p_event_id"), "Event")
            member(uid, event.s("zone_id"))
            if (event.s("status") in TERMINAL_EVENT_STATES) fail("P0001", "Event is no longer open")
            listOf(respond(uid, event, p.req("p_status")))
        }

        "set_event_notification_flags" -> listOf(zoneSettings(uid, p.req("p_zone_id"),
            "events_notifications_enabled" to p.bool("p_events_notifications_enabled"),
            "event_invites_notifications_enabled" to p.bool("p_event_invites_notifications_enabled"),
            "event_activity_notifications_enabled" to p.bool("p_event_activity_notifications_enabled")))

        "upsert_user_zone_settings" -> listOf(zoneSettings(uid, p.req("p_zone_id"), "id" to p.req("p_id"),
            *listOf("user_color", "geofencing_enabled", "location_enabled", "background_location_enabled", "share_full_location",
                "share_checkins", "enable_auto_checkins", "notifications_enabled", "candy_notifications_enabled",
                "note_notifications_enabled", "display_name").map { it to p["p_$it"] }.toTypedArray()))

        "set_zone_checkin_mode" -> listOf(zoneSettings(uid, p.req("p_zone_id"),
            "enable_auto_checkins" to p.bool("p_enable_auto_checkins"), "enable_prompted_checkins" to p.bool("p_enable_prompted_checkins")))

        "dismiss_zone_settings_hint" -> {
            val hint = p.req("p_hint_name").removeSuffix("_hint_dismissed").removeSuffix("_hint")
            if (hint !in HINTS) fail("22023", "Unknown hint $hint")
            listOf(zoneSettings(uid, p.req("p_zone_id"), "${hint}_hint_dismissed" to true))
        }

        "upsert_user_settings" -> listOf(userSettings(uid, p.int("p_candy_wake_hour") ?: fail("22023", "Missing parameter p_candy_wake_hour"),
            p.int("p_interactive_wake_hour") ?: 8, p.str("p_timezone") ?: "UTC"))

        "update_timezone" -> listOf(userSettings(uid, timezone = p.req("p_timezone")))

        "update_interactive_wake_hour" -> listOf(userSettings(uid, interactiveHour = p.int("p_hour") ?: fail("22023", "Missing parameter p_hour")))

        "upsert_user_location" -> {
            val zoneId = p.req("p_zone_id")
            member(uid, zoneId)
            val old = db.rows("user_locations").firstOrNull { it.s("user_id") == uid && it.s("zone_id") == zoneId }
            listOf(db.put("user_locations", mapOf("id" to (old?.s("id") ?: uuid()), "zone_id" to zoneId, "user_id" to uid,
                "encrypted_latitude" to p.req("p_encrypted_latitude"), "encrypted_longitude" to p.req("p_encrypted_longitude"),
                "latitude_nonce" to p.req("p_latitude_nonce"), "longitude_nonce" to p.req("p_longitude_nonce"),
                "horizontal_accuracy" to p["p_horizontal_accuracy"], "poi_check_in_id" to activeCheckIns(uid, zoneId).firstOrNull()?.s("id"),
                "location_updated_at" to (p.str("p_location_updated_at") ?: now()), "deleted_at" to null)))
        }

        "upsert_device_push_token" -> {
            val deviceKeyId = p.req("p_device_key_id")
            ownDeviceKey(uid, deviceKeyId)
            db.put("device_push_tokens", mapOf("id" to deviceKeyId, "user_id" to uid, "device_key_id" to deviceKeyId,
                "token" to p.req("p_token"), "platform" to p.req("p_platform")))
            emptyList()
        }

        "delete_device_push_token" -> {
            val deviceKeyId = p.req("p_device_key_id")
            ownDeviceKey(uid, deviceKeyId)
            db.tables.getValue("device_push_tokens").remove(deviceKeyId)
            emptyList()
        }

        "block_user" -> {
            val blocked = p.req("p_blocked_user_id")
            if (blocked == uid) fail("22023", "Users cannot block themselves")
            val old = db.rows("user_blocks").firstOrNull { it.s("blocker_user_id") == uid && it.s("blocked_user_id") == blocked }
            db.put("user_blocks", mapOf("id" to (old?.s("id") ?: p.req("p_id")), "blocker_user_id" to uid,
                "blocked_user_id" to blocked, "deleted_at" to null))
            emptyList()
        }

        "unblock_user" -> {
            db.live("user_blocks").filter { it.s("blocker_user_id") == uid && it.s("blocked_user_id") == p.req("p_blocked_user_id") }
                .forEach { db.softDelete("user_blocks", it) }
            emptyList()
        }

        "report_content" -> {
            db.put("content_reports", mapOf("id" to uuid(), "reporter_id" to uid, "content_type" to p.req("p_content_type"),
                "content_id" to p.req("p_content_id"), "reported_text" to p.str("p_reported_text")))
            // Reported content stays hidden for the whole zone, naming its reporter (the app shows a tombstone).
            REPORTED_TABLES[p.req("p_content_type")]?.let { table ->
                db.row(table, p.req("p_content_id"))?.takeIf { db.isMember(uid, it.s("zone_id")) }
                    ?.let { db.update(table, it, "hidden_by_user_id" to uid) }
            }
            emptyList()
        }

        else -> fail("PGRST202", "Could not find the function public.$name in the schema cache", 404)
    }

    // ---------------------------------------------------------------- helpers of the functions above

    /** A pending key request of [uid]'s device in a zone; second is true when a new one was made. */
    private fun requestKey(uid: String, zoneId: String, deviceKeyId: String, displayName: String?): Pair<JsonObject?, Boolean> {
        if (db.live("zone_keys").any { it.s("zone_id") == zoneId && it.s("device_key_id") == deviceKeyId }) return null to false
        db.live("zone_key_requests").firstOrNull {
            it.s("zone_id") == zoneId && it.s("device_key_id") == deviceKeyId && !expired(it.s("expires_at"))
        }?.let { return it to false }
        return db.put("zone_key_requests", mapOf("id" to uuid(), "zone_id" to zoneId, "user_id" to uid,
            "device_key_id" to deviceKeyId, "requested_at" to now(), "expires_at" to later(KEY_REQUEST_SECONDS),
            "display_name" to (displayName ?: db.row("users", uid)?.s("display_name")))) to true
    }

    /** Invite code bytes arrive as plain hex text (decoded as hex into bytea). */
    private fun hex(text: String) = "\\x" + text.removePrefix("\\x")

    /** A wrapped key arrives as base64 and is kept as bytea, which reads back as "\\x" hex. */
    private fun bytea(base64: String) =
        "\\x" + java.util.Base64.getDecoder().decode(base64).joinToString("") { "%02x".format(it) }

    /** Gives the requesting device its wrapped zone key and closes the request. */
    private fun approve(request: JsonObject, wrappedKey: String, wrappedBy: String): Boolean {
        val zoneId = request.s("zone_id")!!
        if (!db.isMember(request.s("user_id")!!, zoneId)) return false
        if (db.live("zone_keys").none { it.s("zone_id") == zoneId && it.s("device_key_id") == request.s("device_key_id") }) {
            db.put("zone_keys", mapOf("id" to uuid(), "zone_id" to zoneId, "device_key_id" to request.s("device_key_id"),
                "key_version" to 1, "wrapped_key" to bytea(wrappedKey), "wrapped_by_device_id" to wrappedBy))
        }
        db.softDelete("zone_key_requests", request)
        return true
    }

    private fun leave(uid: String, zoneId: String) {
        // A leaver's settings (and so their colour) go with their membership.
        db.live("user_zone_settings").filter { it.s("user_id") == uid && it.s("zone_id") == zoneId }.forEach { db.softDelete("user_zone_settings", it) }
        db.live("zone_key_requests").filter { it.s("user_id") == uid && it.s("zone_id") == zoneId }.forEach { db.softDelete("zone_key_requests", it) }
        db.live("user_locations").filter { it.s("user_id") == uid && it.s("zone_id") == zoneId }.forEach { db.softDelete("user_locations", it) }
        db.live("user_zones").filter { it.s("user_id") == uid && it.s("zone_id") == zoneId }.forEach { db.softDelete("user_zones", it) }
    }

    /** Inserts a zone timeline row with id p_id, the caller as author and the zone's next sequence number. */
    private fun timelineItem(uid: String, table: String, p: JsonObject, timeColumn: String, vararg fields: Pair<String, Any?>,
                             author: String = "author_id"): JsonObject {
        val zoneId = p.req("p_zone_id")
        member(uid, zoneId)
        return insertNew(table, mapOf("id" to p.req("p_id"), "zone_id" to zoneId, author to uid, timeColumn to now(),
            "zone_sequence_id" to db.nextZoneSequence(zoneId)) + fields)
    }

    private fun activeCheckIns(uid: String, zoneId: String) = db.live("poi_check_ins")
        .filter { it.s("user_id") == uid && it.s("zone_id") == zoneId && it.s("exited_at") == null }

    /** Today's date for the user; one item a day per zone unless dev mode. */
    private fun dailyItem(uid: String, zoneId: String, table: String, authorColumn: String, dateColumn: String, devMode: Boolean): String {
        member(uid, zoneId)
        val tz = db.live("user_settings").firstOrNull { it.s("user_id") == uid }?.s("timezone") ?: "UTC"
        val date = LocalDate.now(ZoneId.of(tz)).toString()
        if (!devMode && db.live(table).any { it.s(authorColumn) == uid && it.s("zone_id") == zoneId && it.s(dateColumn) == date }) {
            fail("23505", "duplicate key value violates unique constraint \"${table}_${authorColumn}_zone_id_${dateColumn}_key\"", 409)
        }
        return date
    }

    private fun eventFields(p: JsonObject): Array<Pair<String, Any?>> = listOf("encrypted_title", "title_nonce",
        "encrypted_description", "description_nonce", "poi_id", "encrypted_latitude", "encrypted_longitude", "latitude_nonce",
        "longitude_nonce", "starts_at", "auto_end_at", "quorum_threshold", "quorum_deadline", "max_attendees")
        .map { it to p["p_$it"] }.toTypedArray()

    private fun ownEvent(uid: String, id: String): JsonObject {
        val event = liveRow("events", id, "Event")
        if (event.s("creator_id") != uid) deny("Only the event's creator can change it")
        if (event.s("status") in TERMINAL_EVENT_STATES) fail("P0001", "Event is no longer open")
        return event
    }

    /** Records [uid]'s answer; a proposed event whose committed count reaches its quorum is confirmed. */
    private fun respond(uid: String, event: JsonObject, status: String): JsonObject {
        if (status !in EVENT_ANSWERS) fail("22023", "Invalid response $status")
        val eventId = event.s("id")
        val attendees = db.live("event_attendees").filter { it.s("event_id") == eventId }
        val old = attendees.firstOrNull { it.s("user_id") == uid }
        val committed = status in COMMITTED_ANSWERS
        val committedCount = attendees.count { it.s("status") in COMMITTED_ANSWERS && it.s("user_id") != uid } + if (committed) 1 else 0
        event.s("max_attendees")?.toLong()?.let { if (committed && committedCount > it) fail("P0001", "Event is full") }
        val row = db.put("event_attendees", mapOf("id" to (old?.s("id") ?: uuid()), "event_id" to eventId,
            "zone_id" to event.s("zone_id"), "user_id" to uid, "status" to status, "responded_at" to now(),
            "zone_sequence_id" to (old?.s("zone_sequence_id")?.toLong() ?: db.nextZoneSequence(event.s("zone_id")!!))))
        val quorum = event.s("quorum_threshold")?.toLong()
        if (event.s("status") == "proposed" && quorum != null && committedCount >= quorum) {
            db.update("events", event, "status" to if (event.s("starts_at") == null) "live" else "scheduled", "confirmed_at" to now())
        }
        return row
    }

    /** Creates or changes [uid]'s settings row of a zone; null values keep what the row had. */
    private fun zoneSettings(uid: String, zoneId: String, vararg changes: Pair<String, Any?>): JsonObject {
        member(uid, zoneId)
        // A member who left and joins again gets their old row back, with the defaults.
        val old = db.rows("user_zone_settings").firstOrNull { it.s("user_id") == uid && it.s("zone_id") == zoneId }
        val values: MutableMap<String, Any?> = old?.takeIf { it.s("deleted_at") == null }?.toMutableMap() ?: (mutableMapOf(
            "id" to (old?.s("id") ?: uuid()), "deleted_at" to null, "user_id" to uid,
            "zone_id" to zoneId, "user_color" to 0, "enable_prompted_checkins" to false, "events_notifications_enabled" to true,
            "event_invites_notifications_enabled" to true, "event_activity_notifications_enabled" to true) +
            listOf("geofencing_enabled", "location_enabled", "background_location_enabled", "share_full_location", "share_checkins",
                "enable_auto_checkins", "color_hint_dismissed", "location_hint_dismissed", "invite_hint_dismissed",
                "notifications_hint_dismissed").associateWith { false } +
            listOf("notifications_enabled", "candy_notifications_enabled", "note_notifications_enabled").associateWith { true }).toMutableMap()
        for ((k, v) in changes) if (v != null && v != JsonNull && !(k == "id" && old != null)) values[k] = v
        if (changes.any { it.first == "display_name" }) values["display_name"] = changes.first { it.first == "display_name" }.second
        return db.put("user_zone_settings", values)
    }

    /** Creates or changes [uid]'s settings and recomputes their candy and interactive schedules. */
    private fun userSettings(uid: String, candyHour: Int? = null, interactiveHour: Int? = null, timezone: String? = null): JsonObject {
        val old = db.live("user_settings").firstOrNull { it.s("user_id") == uid }
        val candy = candyHour ?: old?.s("candy_wake_hour")?.toInt() ?: 8
        val interactive = interactiveHour ?: old?.s("interactive_wake_hour")?.toInt() ?: 8
        val tz = timezone ?: old?.s("timezone") ?: "UTC"
        if (candy !in 0..23 || interactive !in 0..23) fail("22023", "Wake hours must be between 0 and 23")
        val zone = runCatching { ZoneId.of(tz) }.getOrElse { fail("22023", "Unknown timezone $tz") }
        val row = db.put("user_settings", mapOf("id" to (old?.s("id") ?: uuid()), "user_id" to uid, "candy_wake_hour" to candy,
            "interactive_wake_hour" to interactive, "timezone" to tz))
        val today = LocalDate.now(zone)
        fun at(date: LocalDate, hour: Int) = date.atTime(hour, 0).atZone(zone).toInstant()
        val candyAt = at(today, candy).let { if (it.isBefore(Instant.now())) at(today.plusDays(1), candy) else it }
        val schedule = db.rows("candy_schedules").firstOrNull { it.s("user_id") == uid }
        db.put("candy_schedules", mapOf("id" to (schedule?.s("id") ?: uuid()), "user_id" to uid, "scheduled_at" to candyAt.toString(), "deleted_at" to null))
        val daily = db.rows("interactive_schedules").firstOrNull { it.s("user_id") == uid && it.s("schedule_date") == today.toString() }
        db.put("interactive_schedules", mapOf("id" to (daily?.s("id") ?: uuid()), "user_id" to uid, "schedule_date" to today.toString(),
            "candy_scheduled_at" to at(today, interactive).toString(), "note_scheduled_at" to at(today, interactive).plusSeconds(12 * 3600).toString()))
        return row
    }
}
