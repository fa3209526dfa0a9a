package com.mineren.evsaren.jobs

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.root.RootContent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.SignInPages
import com.mineren.evsaren.testing.onMain
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.auth_sign_in_apple
import evsaren.compose_ui.generated.resources.auth_sign_in_google
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission.OWNER_READ
import java.nio.file.attribute.PosixFilePermission.OWNER_WRITE
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString

/** Start, sign in with Google or Apple, a restart restores the session, sign out. */
@OptIn(ExperimentalTestApi::class)
class SignInJobTest {

    /** The flow runs in the screen's scope, so the page is opened from another thread while the test waits. */
    private fun ComposeUiTest.signInAndWait(app: AppSession, account: String) {
        val opener = thread { SignInPages.openNext(account) }
        waitUntil(timeoutMillis = 60_000) { app.active is RootComponent.Child.ZoneList }
        opener.join()
    }

    @Test
    fun googleButtonSignsInAndRestartRestoresTheSession() {
        val first = AppSession()
        // With nothing stored the root goes from Splash to the sign-in screen.
        first.await<RootComponent.Child.Auth>()
        val google = runBlocking { getString(Res.string.auth_sign_in_google) }
        runComposeUiTest {
            setContent { RootContent(first.root) }
            onNodeWithText(google).performClick()
            signInAndWait(first, "alice-signin")
        }
        first.close()
        // Without a system keychain the master key lies in a file that only its owner may read.
        val keys = first.home.resolve(".evsaren").toFile().listFiles { f -> f.name.startsWith("kek-") }!!
        assertTrue(keys.isNotEmpty())
        keys.forEach { assertEquals(setOf(OWNER_READ, OWNER_WRITE), Files.getPosixFilePermissions(it.toPath())) }

        AppSession(first.home).use { restarted ->
            restarted.await<RootComponent.Child.ZoneList>()
        }
    }

    @Test
    fun appleButtonSignsInAndSignOutReturnsToSignIn() {
        AppSession().use { app ->
            app.await<RootComponent.Child.Auth>()
            val apple = runBlocking { getString(Res.string.auth_sign_in_apple) }
            runComposeUiTest {
                setContent { RootContent(app.root) }
                onNodeWithText(apple).performClick()
                signInAndWait(app, "bob-signin")
            }
            onMain { app.root.navigateToSettings() }
            val settings = app.await<RootComponent.Child.Settings>()
            onMain { settings.component.onSignOut() }
            assertIs<RootComponent.Child.Auth>(app.await<RootComponent.Child.Auth>())
            // Signed out, there is no current user any more.
            assertNull(runBlocking { app.core.userRepository.getCurrentUser() })
        }
    }
}
