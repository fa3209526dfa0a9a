package com.mineren.evsaren.core.network

import com.mineren.evsaren.core.logging.SentrySupabaseLoggingProcessor
import com.mineren.evsaren.core.storage.SecureStorage
import com.mineren.evsaren.core.storage.SecureStorageSessionManager
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.auth.UrlLauncher
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.compose.auth.ComposeAuth
import io.github.jan.supabase.compose.auth.appleNativeLogin
import io.github.jan.supabase.compose.auth.googleNativeLogin
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.logging.LogLevel
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.storage.Storage
import java.awt.Desktop
import java.net.URI

/** A setting: the system property, else the environment variable; null when neither is set. */
internal fun optionalSetting(property: String, env: String): String? = System.getProperty(property) ?: System.getenv(env)

/** Setting that names the server. */
private fun setting(property: String, env: String): String =
    optionalSetting(property, env) ?: error("Set the server with -D$property=... or the environment variable $env")

/**
 * Builds the app's one [SupabaseClient]. The server URL and key come from the settings
 * `evsaren.supabase.url` / `EVSAREN_SUPABASE_URL` and `evsaren.supabase.key` / `EVSAREN_SUPABASE_KEY`.
 * The session is kept in [secureStorage]; Realtime takes its token from [accessTokenOverride].
 */
internal fun createSupabase(
    secureStorage: SecureStorage,
    accessTokenOverride: RealtimeAccessTokenSource,
): SupabaseClient {
    lateinit var client: SupabaseClient
    client = createSupabaseClient(
    supabaseUrl = setting("evsaren.supabase.url", "EVSAREN_SUPABASE_URL"),
    supabaseKey = setting("evsaren.supabase.key", "EVSAREN_SUPABASE_KEY"),
) {
    defaultLogLevel = LogLevel.WARNING
    defaultLoggingFactory = { level -> SentrySupabaseLoggingProcessor(level) }
    install(Auth) {
        sessionManager = SecureStorageSessionManager(secureStorage)
        // The code flow completes on the local callback server without a browser running scripts.
        flowType = FlowType.PKCE
        urlLauncher = object : UrlLauncher {
            override suspend fun openUrl(supabase: SupabaseClient, url: String) {
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    Desktop.getDesktop().browse(URI(url))
                } else {
                    println("Open this address to sign in: $url")
                }
            }
        }
    }
    install(Postgrest)
    install(Realtime) {
        accessToken = { accessTokenOverride.provider() }
    }
    install(Storage)
    install(ComposeAuth) {
        googleNativeLogin(serverClientId = "")
        appleNativeLogin()
    }
    httpConfig {
        install(AuthRefreshGuard) {
            getCurrentSession = { client.auth.currentSessionOrNull() }
        }
    }
}
    return client
}
