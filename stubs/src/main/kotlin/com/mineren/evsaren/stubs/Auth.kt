// Stand-in for the app's backend server: the sign-in stand-in. It signs in local accounts (one per
// provider, or one per login_hint/email), hands out JWT-shaped access tokens signed with a key of
// its own, refresh tokens and PKCE codes, and names the user behind a bearer token.
package com.mineren.evsaren.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Account(val id: String, val email: String, val provider: String, val createdAt: String) {
    @Volatile var deleted = false
}

class Auth(private val tokenLifetimeSeconds: Long = 3600) {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val accounts = ConcurrentHashMap<String, Account>()          // by email
    private val refreshTokens = ConcurrentHashMap<String, String>()      // token -> account id
    private val codes = ConcurrentHashMap<String, Pair<String, String?>>() // code -> account id, challenge
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    /** Called with each account the first time it signs in, to create its public user row. */
    var onNewAccount: (Account) -> Unit = {}

    /** The local account for [provider], or the one named by [hint] (an email or a plain name). */
    fun signIn(provider: String, hint: String?): Account {
        val email = when {
            hint.isNullOrBlank() -> "$provider-user@evsaren.local"
            "@" in hint -> hint.lowercase()
            else -> "${hint.lowercase()}@evsaren.local"
        }
        var created = false
        val account = accounts.compute(email) { _, old ->
            if (old != null && !old.deleted) old
            else Account(UUID.randomUUID().toString(), email, provider, now()).also { created = true }
        }!!
        if (created) onNewAccount(account)
        return account
    }

    fun byId(id: String) = accounts.values.firstOrNull { it.id == id && !it.deleted }

    fun newCode(account: Account, challenge: String?): String =
        UUID.randomUUID().toString().also { codes[it] = account.id to challenge }

    /** Trades a PKCE code for its account; the verifier must hash to the challenge given at authorize. */
    fun redeemCode(code: String, verifier: String?): Account {
        val (id, challenge) = codes.remove(code) ?: throw authError(404, "flow_state_not_found", "invalid flow state, no valid flow state found")
        if (challenge != null) {
            val hashed = b64.encodeToString(MessageDigest.getInstance("SHA-256").digest((verifier ?: "").toByteArray()))
            if (hashed != challenge && verifier != challenge) throw authError(403, "bad_code_verifier", "code challenge does not match previously saved code verifier")
        }
        return byId(id) ?: throw authError(404, "user_not_found", "User not found")
    }

    fun refresh(token: String): Account {
        val id = refreshTokens.remove(token) ?: throw authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        return byId(id) ?: throw authError(400, "user_not_found", "Invalid Refresh Token: User Not Found")
    }

    fun logout(account: Account) = refreshTokens.values.removeAll { it == account.id }

    fun delete(account: Account) { account.deleted = true; logout(account) }

    fun accessToken(account: Account): Pair<String, Long> {
        val exp = System.currentTimeMillis() / 1000 + tokenLifetimeSeconds
        val header = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64.encodeToString(obj("sub" to account.id, "exp" to exp, "iat" to exp - tokenLifetimeSeconds,
            "email" to account.email, "role" to "authenticated", "aud" to "authenticated",
            "app_metadata" to mapOf("provider" to account.provider)).toString().toByteArray())
        return "$header.$payload.${sign("$header.$payload")}" to exp
    }

    /** The session JSON GoTrue returns from /token and puts into the redirect. */
    fun session(account: Account): JsonObject {
        val (token, exp) = accessToken(account)
        val refresh = UUID.randomUUID().toString().replace("-", "")
        refreshTokens[refresh] = account.id
        return obj("access_token" to token, "token_type" to "bearer", "expires_in" to tokenLifetimeSeconds,
            "expires_at" to exp, "refresh_token" to refresh, "user" to user(account))
    }

    fun user(account: Account) = obj(
        "id" to account.id, "aud" to "authenticated", "role" to "authenticated", "email" to account.email,
        "phone" to "", "email_confirmed_at" to account.createdAt, "confirmed_at" to account.createdAt,
        "last_sign_in_at" to now(), "created_at" to account.createdAt, "updated_at" to account.createdAt,
        "app_metadata" to mapOf("provider" to account.provider, "providers" to listOf(account.provider)),
        "user_metadata" to mapOf("email" to account.email, "full_name" to account.email.substringBefore('@')),
        "identities" to emptyList<Any>(), "is_anonymous" to false,
    )

    /** The account a bearer token names; null for anything that is not one of our tokens (e.g. the anon key). */
    fun verify(token: String?): Account? {
        val parts = token?.split('.') ?: return null
        if (parts.size != 3) return null
        if (!MessageDigest.isEqual(sign("${parts[0]}.${parts[1]}").toByteArray(), parts[2].toByteArray())) {
            throw ApiError(401, "PGRST301", "JWSError JWSInvalidSignature")
        }
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        if ((claims.s("exp")?.toLong() ?: 0) < System.currentTimeMillis() / 1000) throw ApiError(401, "PGRST301", "JWT expired")
        return byId(claims.s("sub")!!) ?: throw ApiError(401, "PGRST301", "User from sub claim in JWT does not exist")
    }

    private fun sign(data: String): String =
        b64.encodeToString(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data.toByteArray()))

    private fun authError(status: Int, code: String, message: String) = ApiError(status, code, message)
}
