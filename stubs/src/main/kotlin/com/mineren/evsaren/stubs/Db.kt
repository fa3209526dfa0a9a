// Stand-in for the app's backend server: the in-memory tables, who may see which row, the global
// change_id sequence, the PostgREST query language (select=, eq/gt/in, and/or groups, order, limit)
// and the "db_change" broadcasts each row change produces.
package com.mineren.evsaren.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import java.time.Instant
import java.time.temporal.ChronoUnit

/** A PostgREST-shaped error: sent as {code, message, details, hint} with [status]. */
class ApiError(val status: Int, val code: String, override val message: String, val details: String? = null) :
    RuntimeException(message)

/**
 * Instant.toString ends in "Z", whereas PostgREST returns timestamptz values in JSON with a
 * "+00:00" offset.
 */
fun now(): String = Instant.now().truncatedTo(ChronoUnit.MICROS).toString()
fun later(seconds: Long): String = Instant.now().plusSeconds(seconds).truncatedTo(ChronoUnit.MICROS).toString()

fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> JsonPrimitive(value.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

/** Columns of each table, as the app's entities name them. */
val SCHEMAS: Map<String, List<String>> = mapOf(
    "users" to "id username display_name created_at updated_at deleted_at change_id",
    "zones" to "id name owner_id description created_at updated_at deleted_at change_id",
    "user_zones" to "id user_id zone_id created_at updated_at deleted_at change_id",
    "device_keys" to "id user_id device_id device_name identity_key transport_key created_at last_used_at deleted_at change_id",
    "zone_keys" to "id zone_id device_key_id key_version wrapped_key wrapped_by_device_id created_at updated_at deleted_at change_id",
    "zone_key_requests" to "id zone_id user_id device_key_id requested_at expires_at deleted_at change_id display_name",
    "zone_key_request_ignores" to "request_id user_id zone_id ignored_at change_id",
    "invite_codes" to "id zone_id encrypted_code encrypted_code_nonce encrypted_prev_code encrypted_prev_code_nonce code_hash prev_code_hash expires_at created_at updated_at deleted_at change_id",
    "messages" to "id zone_id author_id encrypted_content nonce zone_sequence_id sent_at edited_at updated_at deleted_at change_id",
    "statuses" to "id zone_id author_id encrypted_content nonce status_sequence_id zone_sequence_id created_at updated_at deleted_at change_id",
    "point_of_interest" to "id zone_id author_id encrypted_name encrypted_description encrypted_latitude encrypted_longitude name_nonce description_nonce latitude_nonce longitude_nonce category zone_sequence_id created_at updated_at deleted_at change_id",
    "poi_check_ins" to "id zone_id poi_id user_id checked_in_at zone_sequence_id created_at updated_at deleted_at exited_at change_id hidden_by_user_id",
    "user_locations" to "id zone_id user_id encrypted_latitude encrypted_longitude latitude_nonce longitude_nonce horizontal_accuracy poi_check_in_id location_updated_at created_at updated_at deleted_at change_id",
    "user_zone_settings" to "id user_id zone_id user_color geofencing_enabled location_enabled background_location_enabled share_full_location share_checkins enable_auto_checkins enable_prompted_checkins notifications_enabled candy_notifications_enabled note_notifications_enabled events_notifications_enabled event_invites_notifications_enabled event_activity_notifications_enabled color_hint_dismissed location_hint_dismissed invite_hint_dismissed notifications_hint_dismissed display_name created_at updated_at deleted_at change_id",
    "user_settings" to "id user_id candy_wake_hour interactive_wake_hour timezone created_at updated_at deleted_at change_id",
    "candy_schedules" to "id user_id scheduled_at created_at updated_at deleted_at change_id",
    "candies" to "id user_id zone_id candy_date storage_path submitted_at created_at updated_at deleted_at zone_sequence_id change_id encrypted_content_key content_key_nonce content_nonce hidden_by_user_id",
    "interactive_schedules" to "id user_id candy_scheduled_at candy_notified_at note_scheduled_at note_notified_at schedule_date created_at updated_at deleted_at change_id",
    "notes" to "id zone_id author_id note_date encrypted_content nonce zone_sequence_id submitted_at created_at updated_at deleted_at change_id encrypted_content_v2 nonce_v2 hidden_by_user_id",
    "comments" to "id zone_id timeline_item_id author_id encrypted_content nonce zone_sequence_id sent_at updated_at deleted_at change_id hidden_by_user_id",
    "user_blocks" to "id blocker_user_id blocked_user_id created_at updated_at deleted_at change_id",
    "events" to "id zone_id creator_id poi_id encrypted_title title_nonce encrypted_description description_nonce encrypted_latitude encrypted_longitude latitude_nonce longitude_nonce starts_at auto_end_at quorum_threshold quorum_deadline max_attendees status confirmed_at ended_at cancelled_at zone_sequence_id created_at updated_at deleted_at change_id hidden_by_user_id",
    "event_attendees" to "id event_id zone_id user_id status responded_at zone_sequence_id created_at updated_at deleted_at change_id",
    // Kept by the server only, never read through REST.
    "device_push_tokens" to "id user_id device_key_id token platform created_at updated_at change_id",
    "content_reports" to "id reporter_id content_type content_id reported_text created_at change_id",
).mapValues { it.value.split(' ') }

private val PRIVATE_TABLES = setOf("device_push_tokens", "content_reports")
val VIEWS = setOf("users_by_zone", "device_keys_by_zone", "user_zones_with_details")

/** Realtime event name of each table, as the app's sync configs listen for it. */
val EVENT_NAMES: Map<String, String> = mapOf(
    "users" to "user_change", "zones" to "zone_change", "user_zones" to "user_zone_change",
    "device_keys" to "device_key_change", "zone_keys" to "zone_key_change",
    "zone_key_requests" to "zone_key_request_change", "zone_key_request_ignores" to "zone_key_request_ignore_change",
    "invite_codes" to "invite_code_change", "messages" to "message_change", "statuses" to "status_change",
    "point_of_interest" to "poi_change", "poi_check_ins" to "poi_check_in_change",
    "user_locations" to "user_location_change", "user_zone_settings" to "user_zone_settings_change",
    "user_settings" to "user_settings_change", "candy_schedules" to "candy_schedule_change",
    "candies" to "candy_change", "interactive_schedules" to "interactive_schedule_change", "notes" to "note_change",
    "comments" to "comment_change", "user_blocks" to "user_block_change", "events" to "event_change",
    "event_attendees" to "event_attendee_change",
)

private val USER_TABLES = setOf("device_keys", "user_settings", "candy_schedules", "interactive_schedules")
private val AUTHOR_COLUMNS = listOf("author_id", "creator_id", "user_id")

/** bytea columns: stored and returned the way Postgres prints them, "\x" followed by hex. */
fun isBytea(column: String) = column.startsWith("encrypted_") || "nonce" in column ||
    column in setOf("wrapped_key", "identity_key", "transport_key")

fun bytea(value: String): String =
    if (value.startsWith("\\x")) value.lowercase()
    else "\\x" + value.encodeToByteArray().joinToString("") { "%02x".format(it) }

/** A realtime subscriber of one topic; [send] queues a text frame on its socket. */
class Subscriber(val userId: String, val send: (String) -> Unit)

class Db(val maxZoneMembers: Int, val maxUserZones: Int) {
    val lock = Any()
    val tables: Map<String, LinkedHashMap<String, JsonObject>> = SCHEMAS.keys.associateWith { LinkedHashMap() }
    private var changeSeq = 0L
    private val zoneSeq = HashMap<String, Long>()

    /** Realtime subscribers by topic ("realtime:user-<id>", "realtime:zone-<id>"); set by the server. */
    var subscribers: (String) -> List<Subscriber> = { emptyList() }
    /** Frames queued by writes; sent once the write's lock is released. */
    val outbox = ArrayList<Pair<Subscriber, String>>()

    fun nextZoneSequence(zoneId: String): Long = zoneSeq.merge(zoneId, 1L, Long::plus)!!

    fun rows(table: String): Collection<JsonObject> = tables.getValue(table).values
    fun row(table: String, id: String?): JsonObject? = id?.let { tables.getValue(table)[it] }
    fun live(table: String) = rows(table).filter { it.s("deleted_at") == null }

    /** Stores [values] over the row of the same key (or as a new row), with the next change_id. */
    fun put(table: String, values: Map<String, Any?>): JsonObject {
        val schema = SCHEMAS.getValue(table)
        val key = keyOf(table, values)
        val old = tables.getValue(table)[key]
        val time = now()
        val row = LinkedHashMap<String, JsonElement>()
        for (col in schema) {
            var v: JsonElement = if (values.containsKey(col)) json(values[col]) else old?.get(col) ?: JsonNull
            if (v is JsonPrimitive && v !is JsonNull && isBytea(col)) v = JsonPrimitive(bytea(v.content))
            if (old == null && v is JsonNull && col == "created_at") v = JsonPrimitive(time)
            row[col] = v
        }
        if ("updated_at" in schema) row["updated_at"] = JsonPrimitive(time)
        row["change_id"] = JsonPrimitive(++changeSeq)
        val stored = JsonObject(row)
        tables.getValue(table)[key] = stored
        announce(table, stored, old)
        return stored
    }

    fun update(table: String, row: JsonObject, vararg changes: Pair<String, Any?>): JsonObject =
        put(table, row + changes.toMap())

    fun softDelete(table: String, row: JsonObject): JsonObject =
        if (row.s("deleted_at") != null) row else update(table, row, "deleted_at" to now())

    private fun keyOf(table: String, values: Map<String, Any?>): String =
        if (table == "zone_key_request_ignores") "${values["request_id"]}|${values["user_id"]}"
        else values["id"]?.let { (it as? JsonPrimitive)?.content ?: it.toString() }
            ?: throw ApiError(400, "23502", "null value in column \"id\" of relation \"$table\" violates not-null constraint")

    // ---------------------------------------------------------------- who may see what

    fun zonesOf(userId: String): Set<String> = rows("user_zones")
        .filter { it.s("user_id") == userId && it.s("deleted_at") == null }
        .mapNotNull { it.s("zone_id") }
        .filter { row("zones", it)?.s("deleted_at") == null }.toSet()

    fun isMember(userId: String, zoneId: String?) = zoneId != null && zoneId in zonesOf(userId)

    fun membersOf(zoneId: String): List<String> = rows("user_zones")
        .filter { it.s("zone_id") == zoneId && it.s("deleted_at") == null }.mapNotNull { it.s("user_id") }

    fun hasBlocked(userId: String, other: String?) = rows("user_blocks").any {
        it.s("blocker_user_id") == userId && it.s("blocked_user_id") == other && it.s("deleted_at") == null
    }

    fun visible(userId: String, table: String, row: JsonObject): Boolean = when (table) {
        "users" -> row.s("id") == userId || zonesOf(userId).any { it in zonesOf(row.s("id") ?: "") }
        "zones" -> isMember(userId, row.s("id"))
        "user_zones" -> row.s("user_id") == userId || isMember(userId, row.s("zone_id"))
        "user_blocks" -> row.s("blocker_user_id") == userId
        "zone_key_request_ignores" -> row.s("user_id") == userId
        in USER_TABLES -> row.s("user_id") == userId
        in PRIVATE_TABLES -> false
        else -> isMember(userId, row.s("zone_id"))
    }

    /** The row as [userId] receives it: content of a user they blocked is marked hidden by them. */
    fun present(userId: String, table: String, row: JsonObject): JsonObject {
        if ("hidden_by_user_id" !in row) return row
        val author = AUTHOR_COLUMNS.firstNotNullOfOrNull { row.s(it) }
        return if (hasBlocked(userId, author)) JsonObject(row + ("hidden_by_user_id" to JsonPrimitive(userId))) else row
    }

    /** Every row of [table] (or view) [userId] may read. */
    fun readable(userId: String?, table: String): List<JsonObject> {
        if (userId == null) return emptyList()
        return when (table) {
            "users_by_zone" -> memberships(userId).mapNotNull { uz ->
                row("users", uz.s("user_id"))?.let { joined(it, uz, "zone_id" to uz.s("zone_id")) }
            }
            "device_keys_by_zone" -> memberships(userId).flatMap { uz ->
                rows("device_keys").filter { it.s("user_id") == uz.s("user_id") }
                    .map { joined(it, uz, "zone_id" to uz.s("zone_id")) }
            }
            "user_zones_with_details" -> rows("user_zones").filter { it.s("user_id") == userId }.mapNotNull { uz ->
                row("zones", uz.s("zone_id"))?.let { zone ->
                    joined(zone, uz, "user_id" to userId, "user_zone_id" to uz.s("id"),
                        "deleted_at" to (uz.s("deleted_at") ?: zone.s("deleted_at")))
                }
            }
            in SCHEMAS.keys -> rows(table).filter { visible(userId, table, it) }.map { present(userId, table, it) }
            else -> throw ApiError(404, "PGRST205", "Could not find the table 'public.$table' in the schema cache")
        }
    }

    private fun memberships(userId: String) = zonesOf(userId).flatMap { zoneId ->
        rows("user_zones").filter { it.s("zone_id") == zoneId && it.s("deleted_at") == null }
    }

    /** A view row: [base] with [extra] columns and the later change_id / updated_at of the two rows. */
    private fun joined(base: JsonObject, link: JsonObject, vararg extra: Pair<String, Any?>): JsonObject {
        val changeId = maxOf(base.s("change_id")!!.toLong(), link.s("change_id")!!.toLong())
        val updated = listOfNotNull(base.s("updated_at"), link.s("updated_at")).maxOrNull()
        return JsonObject(base + extra.associate { it.first to json(it.second) } +
            ("change_id" to JsonPrimitive(changeId)) + ("updated_at" to json(updated ?: base.s("created_at"))))
    }

    // ---------------------------------------------------------------- realtime

    private fun frame(topic: String, type: String, table: String, record: JsonObject) =
        obj("topic" to "realtime:$topic", "event" to "broadcast", "ref" to null, "payload" to obj(
            "type" to "broadcast", "event" to "db_change", "payload" to obj("type" to type, "table" to table,
                "record" to record, "old_record" to null, "event_type" to EVENT_NAMES[table]))).toString()

    /** Queues a db_change broadcast of [row] to every subscriber of its topics who may see it. */
    private fun announce(table: String, row: JsonObject, old: JsonObject?) {
        val type = if (old == null) "INSERT" else "UPDATE"
        fun send(topic: String, record: JsonObject, mayRead: (String) -> Boolean) {
            for (sub in subscribers("realtime:$topic")) {
                if (mayRead(sub.userId)) outbox += sub to frame(topic, type, table, present(sub.userId, table, record))
            }
        }
        val userId = row.s("user_id")
        when (table) {
            "users", "device_keys" -> {
                val owner = if (table == "users") row.s("id")!! else userId!!
                send("user-$owner", row) { it == owner }
                for (zoneId in zonesOf(owner)) {
                    send("zone-$zoneId", JsonObject(row + ("zone_id" to JsonPrimitive(zoneId)))) { isMember(it, zoneId) }
                }
            }
            "user_zones" -> {
                send("user-$userId", row) { it == userId }
                val zoneId = row.s("zone_id")!!
                send("zone-$zoneId", row) { visible(it, table, row) }
                if (row.s("deleted_at") == null && (old == null || old.s("deleted_at") != null)) {
                    // A new member's user row and device keys reach the zone's other members too.
                    val extra = listOfNotNull(row("users", userId)?.let { "users" to it }) +
                        rows("device_keys").filter { it.s("user_id") == userId }.map { "device_keys" to it }
                    for (sub in subscribers("realtime:zone-$zoneId")) {
                        if (sub.userId == userId || !isMember(sub.userId, zoneId)) continue
                        for ((t, r) in extra) {
                            outbox += sub to frame("zone-$zoneId", "UPDATE", t, JsonObject(r + ("zone_id" to JsonPrimitive(zoneId))))
                        }
                    }
                }
            }
            "user_blocks" -> row.s("blocker_user_id")!!.let { b -> send("user-$b", row) { it == b } }
            in USER_TABLES -> send("user-$userId", row) { it == userId }
            "zones" -> send("zone-${row.s("id")}", row) { isMember(it, row.s("id")) }
            in PRIVATE_TABLES -> Unit
            else -> send("zone-${row.s("zone_id")}", row) { visible(it, table, row) }
        }
    }

    // ---------------------------------------------------------------- PostgREST queries

    fun select(userId: String?, table: String, params: Map<String, List<String>>): List<JsonObject> {
        val filter = parseFilters(params)
        var rows = readable(userId, table).filter { filter.matches(it) }
        params["order"]?.firstOrNull()?.let { order ->
            val keys = splitTop(order).map { it.split('.') }
            // Only a "desc" suffix is read, so ".nullsfirst" and ".nullslast" are ignored here,
            // unlike PostgREST, which honours them. The default null placement still matches
            // Postgres: last when ascending and first when descending, because compareValues ranks
            // null above every value.
            rows = rows.sortedWith { a, b ->
                keys.firstNotNullOfOrNull { k ->
                    val c = compareValues(a[k[0]], b[k[0]])
                    (if (k.getOrNull(1) == "desc") -c else c).takeIf { it != 0 }
                } ?: 0
            }
        }
        val offset = params["offset"]?.firstOrNull()?.toInt() ?: 0
        val limit = params["limit"]?.firstOrNull()?.toInt() ?: Int.MAX_VALUE
        rows = rows.drop(offset).take(limit)
        val columns = params["select"]?.firstOrNull()?.takeIf { it != "*" }?.let { splitTop(it) }
        // Each select entry is taken literally as a key, and a missing column comes back as null.
        // PostgREST instead rejects an unknown column and understands aliases, casts and embedded
        // resources.
        return if (columns == null) rows else rows.map { r -> JsonObject(columns.associateWith { r[it] ?: JsonNull }) }
    }

    sealed interface Cond { fun matches(row: JsonObject): Boolean }

    class Leaf(val column: String, val op: String, val value: String, val negate: Boolean) : Cond {
        override fun matches(row: JsonObject): Boolean {
            val v = row[column] ?: JsonNull
            // Only is, in, eq, neq, gt, gte, lt and lte are known here, while PostgREST also
            // accepts like, ilike, cs, cd, fts and others. Any other operator throws only when a
            // row is tested, so a query over no readable rows gives no error.
            val hit = when (op) {
                "is" -> when (value) { "null" -> v is JsonNull; else -> (v as? JsonPrimitive)?.content == value }
                "in" -> splitTop(value.removeSurrounding("(", ")")).any { v !is JsonNull && compareValues(v, unquote(it)) == 0 }
                else -> v !is JsonNull && compareValues(v, value).let { c ->
                    when (op) {
                        "eq" -> c == 0; "neq" -> c != 0; "gt" -> c > 0; "gte" -> c >= 0; "lt" -> c < 0; "lte" -> c <= 0
                        else -> throw ApiError(400, "PGRST100", "unknown operator \"$op\"")
                    }
                }
            }
            // A null column under a negated comparison such as not.eq matches here, because hit is
            // false. In Postgres, NOT (NULL = x) is NULL, so that row would be left out.
            return hit != negate
        }
    }

    class Group(val all: Boolean, val items: List<Cond>, val negate: Boolean) : Cond {
        override fun matches(row: JsonObject) =
            (if (all) items.all { it.matches(row) } else items.any { it.matches(row) }) != negate
    }

    companion object {
        private val RESERVED = setOf("select", "order", "limit", "offset", "columns", "on_conflict")

        fun parseFilters(params: Map<String, List<String>>): Cond = Group(true, params.flatMap { (key, values) ->
            if (key in RESERVED) emptyList() else values.map { parseCondition(key, it) }
        }, false)

        /** One query parameter: "col=op.value", or "and=(...)"/"or=(...)" (optionally "not."). */
        private fun parseCondition(key: String, value: String): Cond {
            val negated = key.startsWith("not.")
            val name = key.removePrefix("not.")
            if (name == "and" || name == "or") {
                return Group(name == "and", splitTop(value.removeSurrounding("(", ")")).map(::parseItem), negated)
            }
            var rest = value
            val negate = rest.startsWith("not.").also { if (it) rest = rest.removePrefix("not.") }
            val op = rest.substringBefore('.')
            return Leaf(name, op, unquote(rest.substringAfter('.', "")), negate)
        }

        /** An item inside a logical group: "and(...)", "or(...)", "not.and(...)" or "col.op.value". */
        private fun parseItem(item: String): Cond {
            val m = Regex("^(not\\.)?(and|or)\\((.*)\\)$").find(item)
            if (m != null) return parseCondition(m.groupValues[1] + m.groupValues[2], "(" + m.groupValues[3] + ")")
            return parseCondition(item.substringBefore('.'), item.substringAfter('.'))
        }

        private fun unquote(s: String) = if (s.length >= 2 && s.startsWith('"') && s.endsWith('"')) s.substring(1, s.length - 1) else s

        /** Splits on commas outside parentheses and double quotes. */
        fun splitTop(s: String): List<String> {
            val out = ArrayList<String>()
            var depth = 0
            var quoted = false
            val cur = StringBuilder()
            for (c in s) {
                when {
                    c == '"' -> { quoted = !quoted; cur.append(c) }
                    quoted -> cur.append(c)
                    c == '(' -> { depth++; cur.append(c) }
                    c == ')' -> { depth--; cur.append(c) }
                    c == ',' && depth == 0 -> { out += cur.toString(); cur.clear() }
                    else -> cur.append(c)
                }
            }
            if (cur.isNotEmpty()) out += cur.toString()
            return out.map { it.trim() }.filter { it.isNotEmpty() }
        }

        fun compareValues(a: JsonElement?, b: JsonElement?): Int = when {
            a == null || a is JsonNull -> if (b == null || b is JsonNull) 0 else 1
            b == null || b is JsonNull -> -1
            else -> compareValues(a, (b as JsonPrimitive).content)
        }

        /** Compares a column value with a query value: as numbers, as timestamps, else as text. */
        fun compareValues(a: JsonElement, b: String): Int {
            val p = a as? JsonPrimitive ?: return a.toString().compareTo(b)
            val x = p.doubleOrNull
            val y = b.toDoubleOrNull()
            if (x != null && y != null && !p.isString) return x.compareTo(y)
            val t1 = runCatching { Instant.parse(p.content) }.getOrNull()
            val t2 = runCatching { Instant.parse(b) }.getOrNull()
            if (t1 != null && t2 != null) return t1.compareTo(t2)
            // String.compareTo orders text by UTF-16 code units, whereas Postgres orders text by
            // the column's collation.
            return p.content.compareTo(b)
        }
    }
}
