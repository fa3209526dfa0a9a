package com.mineren.evsaren.testing

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.mineren.evsaren.core.di.CoreDepsImpl
import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.core.location.UnsupportedDeviceLocationClient
import com.mineren.evsaren.core.notifications.NotificationPermissionClient
import com.mineren.evsaren.core.notifications.UnsupportedNotificationPermissionClient
import com.mineren.evsaren.core.permissions.LocationPermissionClient
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionClient
import com.mineren.evsaren.root.DefaultRootComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.stubs.ServerStub
import com.mineren.evsaren.stubs.startServerStub
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.Apple
import io.github.jan.supabase.auth.providers.Google
import java.io.OutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The backend stand-in, started once for the test run on a free loopback port. */
object TestServer {
    val stub: ServerStub by lazy { startServerStub(port = 0) }
}

/**
 * Sign-in addresses the app prints where it can't open a browser ("Open this address to sign in: ...").
 * Standard output is watched once for the whole run.
 */
object SignInPages {
    private const val PREFIX = "Open this address to sign in: "
    private val pages = LinkedBlockingQueue<String>()

    init {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            private val line = StringBuilder()
            override fun write(b: Int) {
                out.write(b)
                if (b == '\n'.code) {
                    line.toString().substringAfter(PREFIX, "").takeIf { it.isNotEmpty() }?.let { pages.add(it.trim()) }
                    line.setLength(0)
                } else line.append(b.toChar())
            }
        }, true))
    }

    /** Opens the next sign-in page as a browser would, signing in the stand-in's local [account]. */
    fun openNext(account: String) {
        val page = checkNotNull(pages.poll(30, TimeUnit.SECONDS)) { "The app opened no sign-in page" }
        var url = "$page&login_hint=$account"
        repeat(5) {
            val connection = URI(url).toURL().openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val location = connection.getHeaderField("Location")
            connection.inputStream.use { it.readBytes() }
            url = location ?: return
        }
    }
}

/**
 * One copy of the app as main() starts it: its own home folder (database and secure storage),
 * CoreDepsImpl and the root component from DefaultRootComponent's factory, against the stand-in.
 */
class AppSession(
    val home: Path = Files.createTempDirectory("evsaren-app"),
    // A device with location or notifications passes its clients here; the desktop has none.
    private val locationPermissionClient: LocationPermissionClient = UnsupportedLocationPermissionClient(),
    private val deviceLocationClient: DeviceLocationClient = UnsupportedDeviceLocationClient(),
    private val notificationPermissionClient: NotificationPermissionClient = UnsupportedNotificationPermissionClient(),
) : AutoCloseable {
    private val lifecycle = LifecycleRegistry()
    lateinit var core: CoreDepsImpl
    lateinit var root: DefaultRootComponent

    init {
        SignInPages
        synchronized(AppSession::class) {
            System.setProperty("user.home", home.toString())
            System.setProperty("evsaren.supabase.url", TestServer.stub.url)
            System.setProperty("evsaren.supabase.key", "test-anon-key")
            onMain {
                core = CoreDepsImpl()
                root = DefaultRootComponent(
                    DefaultComponentContext(lifecycle = lifecycle, backHandler = BackDispatcher()),
                    locationPermissionClient = locationPermissionClient,
                    deviceLocationClient = deviceLocationClient,
                    notificationPermissionClient = notificationPermissionClient,
                    coreDeps = core,
                )
                lifecycle.resume()
            }
            // The home folder is read when storage and the database first open; both are open once
            // the stored-session probe has answered and a query has run.
            runBlocking {
                core.hadStoredSessionAtStartup.await()
                core.localDatabase.getAllZoneIds()
            }
        }
    }

    val active: RootComponent.Child get() = root.stack.value.active.instance

    /** Waits until the root shows a child of type [T] and returns it. */
    inline fun <reified T : RootComponent.Child> await(seconds: Long = 30): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            (active as? T)?.let { return it }
            Thread.sleep(50)
        }
        error("Root shows ${active::class.simpleName}, not ${T::class.simpleName}")
    }

    /** Signs in as the desktop flow does (Google or Apple), as the stand-in's local [account]. */
    fun signIn(account: String, apple: Boolean = false) {
        // As a person would, from the sign-in screen.
        await<RootComponent.Child.Auth>()
        CoroutineScope(Dispatchers.IO).launch { core.supabase.auth.signInWith(if (apple) Apple else Google) }
        SignInPages.openNext(account)
    }

    override fun close() {
        onMain { lifecycle.destroy() }
    }
}

/** Runs [block] on the main (Swing) thread, where the components live. */
fun <T> onMain(block: () -> T): T {
    var result: Result<T>? = null
    if (SwingUtilities.isEventDispatchThread()) return block()
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}

/** Waits for [condition], checked every 50 ms. */
fun eventually(seconds: Long = 30, message: String = "condition not met", condition: () -> Boolean) {
    runBlocking {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { message }
            kotlinx.coroutines.delay(50)
        }
    }
}
