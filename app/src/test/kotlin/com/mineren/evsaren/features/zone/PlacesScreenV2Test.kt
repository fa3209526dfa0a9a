/*
 * Seeds the local database of offline dependencies with one point of interest whose name,
 * description and coordinates are sealed with AES-256-GCM under a random zone key. It then renders
 * the places screen with DefaultPlacesComponent and checks that the decrypted name shows, that the
 * add-here button is missing, and that a click opens the details. The helper at the bottom builds
 * that row in the ciphertext-then-tag layout, with its own nonce for each field.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.places.DefaultPlacesComponent
import com.mineren.evsaren.features.zone.places.PlacesScreenV2
import com.mineren.evsaren.testing.offlineDeps
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.places_add_at_current_location_button
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class PlacesScreenV2Test {
    /**
     * On the desktop there is no map and no device location: the zone's places are listed, a click
     * opens a place's details, and adding at the current location is not offered.
     */
    @Test
    fun placesAreListedWithoutMapOrLocation() = runComposeUiTest {
        val (context, deps) = offlineDeps()
        // The same key object seals the row and is passed to the component, so the screen can open
        // the fields.
        val zoneKey = DecryptedZoneKey("zone-1", deps.platformCrypto.generateSecureRandomBytes(32))
        // The row is written before the component exists, so the place is already stored when the
        // screen first reads the zone.
        runBlocking {
            deps.localDatabase.upsertPointOfInterest(
                encryptedPoi(deps.platformCrypto, zoneKey, name = "Harbour Cafe", description = "By the pier"),
            )
        }
        val component = DefaultPlacesComponent(componentContext = context, zoneKey = zoneKey, deps = deps)
        val addHere = runBlocking { getString(Res.string.places_add_at_current_location_button) }
        // Only the places list is exercised; the candy and intro parameters get null and no-op
        // callbacks.
        setContent { PlacesScreenV2(component, candy = null, onNext = {}, onPass = {}, onIntroComplete = {}, onIntroSkip = {}) }

        // Loading is asynchronous, so the test waits up to 10 seconds for the decrypted name,
        // matched by substring.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Harbour Cafe", substring = true).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithText(addHere).assertDoesNotExist()

        onNodeWithText("Harbour Cafe", substring = true).performClick()
        // The decrypted description shows that the details opened for this place.
        onNodeWithText("By the pier").assertExists()
    }

    private suspend fun encryptedPoi(crypto: Crypto, zoneKey: DecryptedZoneKey, name: String, description: String): LocalPointOfInterest {
        // Each field is sealed separately and keeps the nonce returned with it.
        suspend fun seal(text: String) = crypto.aes256GcmEncrypt(zoneKey.decryptedKey, text.encodeToByteArray())
        val sealedName = seal(name)
        val sealedDescription = seal(description)
        // Coordinates are stored as encrypted text, so they go through the same sealing as the
        // name.
        val sealedLatitude = seal("51.5")
        val sealedLongitude = seal("-0.12")
        return LocalPointOfInterest(
            id = "poi-1",
            zoneId = zoneKey.zoneId,
            authorId = "user-2",
            encryptedName = sealedName.ciphertext + sealedName.tag,
            encryptedDescription = sealedDescription.ciphertext + sealedDescription.tag,
            encryptedLatitude = sealedLatitude.ciphertext + sealedLatitude.tag,
            encryptedLongitude = sealedLongitude.ciphertext + sealedLongitude.tag,
            nameNonce = sealedName.nonce,
            descriptionNonce = sealedDescription.nonce,
            latitudeNonce = sealedLatitude.nonce,
            longitudeNonce = sealedLongitude.nonce,
            category = "default",
            zoneSequenceId = 1,
            createdAt = 1_000,
            updatedAt = 1_000,
            deletedAt = null,
            changeId = 1,
        )
    }
}
