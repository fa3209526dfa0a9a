package com.mineren.evsaren.jobs

import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertNotEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Deleting the account (after its confirmation) returns to sign-in, and the account is gone. */
class AppSettingsJobTest {

    private fun userId(app: AppSession) = runBlocking { app.core.authRepository.currentUserId.first() }

    @Test
    fun deletedAccountReturnsToSignInAndIsGone() {
        AppSession().use { app ->
            app.signIn("dave-settings")
            app.await<RootComponent.Child.ZoneList>()
            val oldId = assertNotNull(userId(app))

            onMain { app.root.navigateToSettings() }
            val settings = app.await<RootComponent.Child.Settings>().component
            onMain { settings.onDeleteAccount() }
            assertTrue(settings.uiState.value.showDeleteConfirmation)
            onMain { settings.onConfirmDeleteAccount() }
            app.await<RootComponent.Child.Auth>()

            // Signing in again under the same name makes a new account, not the deleted one.
            app.signIn("dave-settings")
            app.await<RootComponent.Child.ZoneList>()
            assertNotEquals(oldId, userId(app))
        }
    }
}
