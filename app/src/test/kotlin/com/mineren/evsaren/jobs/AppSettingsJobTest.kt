package com.mineren.evsaren.jobs

import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

/** Job 11: deleting the account (after its confirmation) returns to sign-in, and the account is gone. */
class AppSettingsJobTest {

    @Test
    fun deletedAccountReturnsToSignInAndIsGone() {
        AppSession().use { app ->
            app.signIn("dave-settings")
            val list = app.await<RootComponent.Child.ZoneList>().component
            eventually(message = "zone list has no user") { list.uiState.value.user != null }
            val oldId = list.uiState.value.user!!.id

            onMain { app.root.navigateToSettings() }
            val settings = app.await<RootComponent.Child.Settings>().component
            onMain { settings.onDeleteAccount() }
            assertTrue(settings.uiState.value.showDeleteConfirmation)
            onMain { settings.onConfirmDeleteAccount() }
            app.await<RootComponent.Child.Auth>()

            // Signing in again under the same name makes a new account, not the deleted one.
            app.signIn("dave-settings")
            val again = app.await<RootComponent.Child.ZoneList>().component
            eventually(message = "zone list has no user") { again.uiState.value.user != null }
            assertNotEquals(oldId, again.uiState.value.user!!.id)
        }
    }
}
