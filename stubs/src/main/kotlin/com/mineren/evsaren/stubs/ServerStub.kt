// Stand-in for the app's backend server: the HTTP and websocket endpoints supabase-kt talks to
// (GoTrue auth, PostgREST tables and RPCs, Realtime's Phoenix channels, storage), served on 127.0.0.1.
package com.mineren.evsaren.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.header
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondRedirect
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A running stand-in server; [url] is what the app takes as its server URL. Stop it with [close]. */
class ServerStub internal constructor(private val server: EmbeddedServer<*, *>, val port: Int) : AutoCloseable {
    val url: String get() = "http://127.0.0.1:$port"
    override fun close() = server.stop(100, 1000)
}

/**
 * Starts the stand-in in this process on 127.0.0.1:[port] (0 picks a free port) and returns once it
 * listens. Limits: members per zone and zones per user (the RPCs answer ZONE_MEMBER_LIMIT / USER_ZONE_LIMIT).
 */
fun startServerStub(port: Int = 0, maxZoneMembers: Int = 50, maxUserZones: Int = 20): ServerStub {
    val server = createServer(port, Db(maxZoneMembers, maxUserZones), Auth())
    server.start(wait = false)
    val bound = runBlocking { server.engine.resolvedConnectors().first().port }
    return ServerStub(server, bound)
}

/** Starts the stand-in on the port given as first argument, else EVSAREN_STUB_PORT, else 54321. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getenv("EVSAREN_STUB_PORT")?.toInt() ?: 54321
    val stub = startServerStub(port)
    println("Server stand-in listening on ${stub.url} (any anon key works)")
    Runtime.getRuntime().addShutdownHook(Thread { stub.close() })
    Thread.currentThread().join()
}

private val BUCKETS = setOf("candies")

private fun createServer(port: Int, db: Db, auth: Auth): EmbeddedServer<*, *> {
    val rpc = Rpc(db, auth)
    val topics = ConcurrentHashMap<String, MutableSet<Subscriber>>()
    val files = ConcurrentHashMap<String, Pair<ByteArray, String>>()
    db.subscribers = { topics[it]?.toList().orEmpty() }
    auth.onNewAccount = { account -> synchronized(db.lock) { rpc.ensureUser(account); db.outbox.clear() } }

    /** Runs [block] as one transaction and then sends the broadcasts it queued. */
    fun <T> tx(block: () -> T): T {
        val (result, frames) = synchronized(db.lock) {
            try { block() to db.outbox.toList() } finally { db.outbox.clear() }
        }
        frames.forEach { (sub, text) -> sub.send(text) }
        return result
    }

    fun ApplicationCall.bearer() = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
    fun ApplicationCall.userId(): String? = auth.verify(bearer())?.id
    fun ApplicationCall.params() = request.queryParameters.entries().associate { it.key to it.value }

    suspend fun ApplicationCall.json(status: Int, body: Any?) =
        respondText(json(body).toString(), ContentType.Application.Json, HttpStatusCode.fromValue(status))

    suspend fun ApplicationCall.body(): JsonElement = receiveText().ifBlank { "{}" }.let { Json.parseToJsonElement(it) }

    /** Serves [block]'s answer, turning an [ApiError] into PostgREST's error JSON (or GoTrue's with [authStyle]). */
    suspend fun ApplicationCall.handle(authStyle: Boolean = false, block: suspend ApplicationCall.() -> Unit) {
        try { block() } catch (e: ApiError) {
            json(e.status, if (authStyle) obj("code" to e.status, "error_code" to e.code, "msg" to e.message,
                "error" to e.code, "error_description" to e.message)
            else obj("code" to e.code, "message" to e.message, "details" to e.details, "hint" to null))
        } catch (e: IllegalArgumentException) {
            json(400, obj("code" to "22P02", "message" to (e.message ?: "invalid input"), "details" to null, "hint" to null))
        }
    }

    /** Rows returned as PostgREST does: an array, or one object when the client asked for one. */
    suspend fun ApplicationCall.rows(status: Int, rows: List<JsonObject>) {
        if (request.header("Accept")?.contains("vnd.pgrst.object") == true) {
            if (rows.size != 1) throw ApiError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                "The result contains ${rows.size} rows")
            json(status, rows.single())
        } else json(status, rows)
    }

    fun requireUser(userId: String?) = userId ?: throw ApiError(401, "42501", "permission denied: sign in first")

    /** Row-level rules for direct inserts and updates: the caller owns the row and belongs to its zone. */
    fun checkWritable(userId: String, table: String, row: JsonObject) {
        val owner = when (table) {
            "users" -> row.s("id"); "user_blocks" -> row.s("blocker_user_id")
            else -> listOf("user_id", "author_id", "creator_id").firstNotNullOfOrNull { row.s(it) }
        }
        val zoneOk = row.s("zone_id") == null || db.isMember(userId, row.s("zone_id")) || table == "zones"
        if (table !in SCHEMAS || table in setOf("zones", "device_push_tokens", "content_reports") || owner != userId || !zoneOk) {
            throw ApiError(403, "42501", "new row violates row-level security policy for table \"$table\"")
        }
        row.keys.firstOrNull { it !in SCHEMAS.getValue(table) }?.let {
            throw ApiError(400, "PGRST204", "Could not find the '$it' column of '$table' in the schema cache")
        }
        if (table == "device_keys") {
            val others = db.live("device_keys").filter { it.s("user_id") == userId && it.s("id") != row.s("id") }
            if (others.any { it.s("device_id") == row.s("device_id") }) {
                throw ApiError(409, "23505", "duplicate key value violates unique constraint \"uq_device_keys_user_device\"")
            }
            if (others.size >= 100) throw ApiError(400, "P0001", "Maximum device limit reached")
        }
    }

    val server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
        install(WebSockets)
        routing {
            // ------------------------------------------------------------ auth (GoTrue)
            get("/auth/v1/authorize") {
                call.handle(authStyle = true) {
                    val provider = request.queryParameters["provider"] ?: throw ApiError(400, "validation_failed", "Unsupported provider: missing provider")
                    val redirect = request.queryParameters["redirect_to"] ?: throw ApiError(400, "validation_failed", "missing redirect_to")
                    val hint = request.queryParameters["login_hint"] ?: request.queryParameters["email"]
                    // The account is signed in at once from the provider name and login hint, with
                    // no trip to the provider, unlike GoTrue, which redirects the browser to the
                    // provider's sign-in page first.
                    val account = auth.signIn(provider, hint)
                    val challenge = request.queryParameters["code_challenge"]
                    val target = if (challenge != null) {
                        redirect + (if ('?' in redirect) "&" else "?") + "code=" + auth.newCode(account, challenge)
                    } else {
                        val session = auth.session(account)
                        redirect + "#" + listOf("access_token", "expires_at", "expires_in", "refresh_token", "token_type")
                            .joinToString("&") { "$it=" + URLEncoder.encode(session.s(it), "UTF-8") } + "&type=signup"
                    }
                    respondRedirect(target, permanent = false)
                }
            }
            post("/auth/v1/token") {
                call.handle(authStyle = true) {
                    val body = body().jsonObject
                    val account = when (val grant = request.queryParameters["grant_type"]) {
                        "pkce" -> auth.redeemCode(body.s("auth_code") ?: "", body.s("code_verifier"))
                        "refresh_token" -> auth.refresh(body.s("refresh_token") ?: "")
                        "id_token" -> auth.signIn(body.s("provider") ?: "id_token", body.s("id_token")?.takeIf { '@' in it })
                        "password" -> auth.signIn("email", body.s("email") ?: throw ApiError(400, "validation_failed", "missing email"))
                        else -> throw ApiError(400, "unsupported_grant_type", "unsupported grant_type $grant")
                    }
                    json(200, auth.session(account))
                }
            }
            get("/auth/v1/user") {
                call.handle(authStyle = true) {
                    val account = auth.verify(bearer()) ?: throw ApiError(401, "no_authorization", "This endpoint requires a Bearer token")
                    json(200, auth.user(account))
                }
            }
            post("/auth/v1/logout") {
                call.handle(authStyle = true) {
                    auth.verify(bearer())?.let { auth.logout(it) }
                    respond(HttpStatusCode.NoContent)
                }
            }

            // ------------------------------------------------------------ REST (PostgREST)
            post("/rest/v1/rpc/{name}") {
                call.handle {
                    val userId = requireUser(userId())
                    val params = body() as? JsonObject ?: JsonObject(emptyMap())
                    json(200, tx { rpc.call(parameters["name"]!!, userId, params) })
                }
            }
            get("/rest/v1/{table}") {
                call.handle {
                    val userId = userId()
                    rows(200, tx { db.select(userId, parameters["table"]!!, params()) })
                }
            }
            post("/rest/v1/{table}") {
                call.handle {
                    val userId = requireUser(userId())
                    val table = parameters["table"]!!
                    val input = when (val b = body()) { is JsonArray -> b.map { it.jsonObject }; else -> listOf(b.jsonObject) }
                    val stored = tx {
                        input.map { row ->
                            checkWritable(userId, table, row)
                            // An existing id always gives 409 because the Prefer resolution
                            // setting is ignored, unlike PostgREST, where
                            // resolution=merge-duplicates turns the insert into an upsert.
                            if (db.row(table, row.s("id")) != null) {
                                throw ApiError(409, "23505", "duplicate key value violates unique constraint \"${table}_pkey\"")
                            }
                            db.present(userId, table, db.put(table, row))
                        }
                    }
                    if (request.header("Prefer")?.contains("return=representation") == true) rows(201, stored)
                    else respond(HttpStatusCode.Created)
                }
            }
            patch("/rest/v1/{table}") {
                call.handle {
                    val userId = requireUser(userId())
                    val table = parameters["table"]!!
                    val patch = body().jsonObject
                    val changed = tx {
                        val filter = Db.parseFilters(params())
                        db.readable(userId, table).filter { filter.matches(it) }.map { row ->
                            val merged = JsonObject(db.row(table, row.s("id")) ?: row).let { JsonObject(it + patch) }
                            checkWritable(userId, table, merged)
                            db.present(userId, table, db.put(table, merged))
                        }
                    }
                    if (request.header("Prefer")?.contains("return=representation") == true) rows(200, changed)
                    else respond(HttpStatusCode.NoContent)
                }
            }

            // ------------------------------------------------------------ storage
            suspend fun ApplicationCall.upload(upsert: Boolean) = handle {
                val segments = parameters.getAll("path").orEmpty()
                val bucket = segments.firstOrNull()
                val path = segments.drop(1).joinToString("/")
                if (userId() == null) {
                    return@handle json(403, obj("statusCode" to "403", "error" to "Unauthorized", "message" to "new row violates row-level security policy"))
                }
                if (bucket !in BUCKETS || path.isEmpty()) {
                    return@handle json(404, obj("statusCode" to "404", "error" to "Bucket not found", "message" to "Bucket not found"))
                }
                val key = "$bucket/$path"
                val overwrite = upsert || request.header("x-upsert") == "true"
                val data = receive<ByteArray>()
                val type = request.header("Content-Type") ?: "application/octet-stream"
                if (files.putIfAbsent(key, data to type) != null) {
                    if (!overwrite) return@handle json(400, obj("statusCode" to "409", "error" to "Duplicate", "message" to "The resource already exists"))
                    files[key] = data to type
                }
                json(200, obj("Key" to key, "Id" to UUID.nameUUIDFromBytes(key.toByteArray()).toString()))
            }
            post("/storage/v1/object/{path...}") { call.upload(upsert = false) }
            put("/storage/v1/object/{path...}") { call.upload(upsert = true) }
            get("/storage/v1/object/{path...}") {
                val segments = call.parameters.getAll("path").orEmpty()
                // Reads need no token, even under the authenticated prefix, unlike Supabase
                // Storage, which requires a valid JWT for authenticated and private-bucket
                // objects.
                val rest = if (segments.firstOrNull() in setOf("public", "authenticated")) segments.drop(1) else segments
                val file = files[rest.joinToString("/")]
                if (file == null) call.json(404, obj("statusCode" to "404", "error" to "not_found", "message" to "Object not found"))
                else call.respondBytes(file.first, ContentType.parse(file.second))
            }

            // ------------------------------------------------------------ realtime (Phoenix channels, vsn 1.0.0)
            webSocket("/realtime/v1/websocket") {
                val queue = Channel<String>(Channel.UNLIMITED)
                val sender = launch { for (text in queue) send(Frame.Text(text)) }
                val joined = HashMap<String, Subscriber>()
                fun reply(topic: String, ref: String?, status: String, response: Any) = queue.trySend(
                    obj("topic" to topic, "event" to "phx_reply", "ref" to ref, "payload" to obj("status" to status, "response" to response)).toString())
                fun subscribe(topic: String, userId: String) {
                    joined.remove(topic)?.let { topics[topic]?.remove(it) }
                    val sub = Subscriber(userId) { queue.trySend(it) }
                    joined[topic] = sub
                    topics.computeIfAbsent(topic) { ConcurrentHashMap.newKeySet() }.add(sub)
                }
                /** Whether [userId] may join [topic]: their own user channel, or a zone they belong to. */
                fun allowed(topic: String, userId: String) = synchronized(db.lock) {
                    val name = topic.removePrefix("realtime:")
                    when {
                        name.startsWith("user-") -> name.removePrefix("user-") == userId
                        name.startsWith("zone-") -> db.isMember(userId, name.removePrefix("zone-"))
                        else -> true
                    }
                }
                try {
                    for (frame in incoming) {
                        if (frame !is Frame.Text) continue
                        val msg = Json.parseToJsonElement(frame.readText()).jsonObject
                        val topic = msg.s("topic") ?: continue
                        val ref = msg.s("ref")
                        val payload = msg["payload"] as? JsonObject ?: JsonObject(emptyMap())
                        when (msg.s("event")) {
                            "heartbeat" -> reply(topic, ref, "ok", emptyMap<String, Any>())
                            "phx_join", "access_token" -> {
                                val account = runCatching { auth.verify(payload.s("access_token")) }.getOrNull()
                                when {
                                    account == null -> reply(topic, ref, "error", mapOf("reason" to "Unauthorized: invalid or missing access token"))
                                    !allowed(topic, account.id) -> reply(topic, ref, "error", mapOf("reason" to "Unauthorized: you do not have permissions to read from this Channel topic: $topic"))
                                    // The join reply lists no postgres_changes bindings, whatever
                                    // the join payload asked for, unlike Realtime, which echoes
                                    // each requested binding with an id.
                                    msg.s("event") == "phx_join" -> { subscribe(topic, account.id); reply(topic, ref, "ok", mapOf("postgres_changes" to emptyList<Any>())) }
                                    joined.containsKey(topic) -> { subscribe(topic, account.id); reply(topic, ref, "ok", emptyMap<String, Any>()) }
                                }
                            }
                            "phx_leave" -> { joined.remove(topic)?.let { topics[topic]?.remove(it) }; reply(topic, ref, "ok", emptyMap<String, Any>()) }
                            "broadcast" -> {
                                val self = joined[topic]
                                // The sender is always left out because the channel's broadcast
                                // self option is never read, unlike Realtime, which also delivers
                                // to the sender when that option is set.
                                topics[topic]?.filter { it !== self }?.forEach {
                                    it.send(obj("topic" to topic, "event" to "broadcast", "ref" to null, "payload" to payload).toString())
                                }
                                if (ref != null) reply(topic, ref, "ok", emptyMap<String, Any>())
                            }
                        }
                    }
                } finally {
                    joined.forEach { (topic, sub) -> topics[topic]?.remove(sub) }
                    queue.close()
                    sender.cancel()
                }
            }
        }
    }
    return server
}
