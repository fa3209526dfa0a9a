package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.EncryptedImageRef
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.features.zone.candy.UICandy

/**
 * A helper class used to encapsulate the common logic of resolving a [Candy]
 * into a [UICandy].
 *
 * This handles:
 * 1. Decrypting the content key with the zone key.
 * 2. Resolving the photo URL from the storage path and bundling it with the decrypted content key and nonce into an [EncryptedImageRef].
 * 3. Attaching zone-specific identity metadata (e.g. display name).
 */
class UICandyHydrationUseCase(
    private val candyRepository: CandyRepository,
) {
    /**
     * Perform the hydration.
     *
     * @param candy The encrypted candy record from the database.
     * @param zoneKey The decrypted key for the zone.
     * @param settings (Optional) The settings for the user who sent the candy, used to resolve their display name in shared zones.
     * @return A [UICandy] with all crypto metadata and the photo URL resolved, or null if metadata is missing or the content key can't be decrypted.
     */
    suspend operator fun invoke(
        candy: Candy,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null,
    ): UICandy? {
        // All three crypto fields must be present. If any one is null, this returns null instead
        // of a UICandy with an incomplete image reference.
        val encryptedCek = candy.encryptedContentKey ?: return null
        val cekNonce = candy.contentKeyNonce ?: return null
        val contentNonce = candy.contentNonce ?: return null

        // Any exception while decrypting the content key also returns null, so getPhotoUrl is
        // never called for a candy whose key could not be recovered.
        val cek = try {
            candyRepository.decryptBytes(encryptedCek, cekNonce, zoneKey.decryptedKey)
        } catch (e: Exception) {
            return null
        }
        // The image itself is not decrypted here. The ref bundles the URL with cek and
        // contentNonce, and both are needed to read the photo bytes.
        val url = candyRepository.getPhotoUrl(candy.storagePath)

        return UICandy(
            id = candy.id,
            submittedByUserId = candy.userId,
            submittedByDisplayName = settings?.displayName ?: "Unknown",
            imageRef = EncryptedImageRef(url, cek, contentNonce),
            submittedAt = candy.submittedAt,
        )
    }
}
