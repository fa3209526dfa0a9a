package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.Candy
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.EncryptedImageRef
import com.mineren.evsaren.domain.models.UserZoneSettings
import com.mineren.evsaren.domain.repositories.CandyRepository
import com.mineren.evsaren.features.zone.candy.UICandy

/**
 * Hydrates a [Candy] domain model into a Compose-ready [UICandy] entity by:
 * 1. Decrypting the per-candy content key (CEK) with the zone key, then
 * 2. Constructing an [EncryptedImageRef] so the photo can be fetched and decrypted lazily.
 *
 * No blob is downloaded or decrypted here.
 * The caller should provide the candy's author's [UserZoneSettings] so the display name
 * is shown correctly.
 *
 * @return a [UICandy], or null if required encryption fields are missing or decryption fails.
 */
@Suppress("MaxLineLength")
class UICandyHydrationUseCase(
    private val candyRepository: CandyRepository,
) {
    suspend operator fun invoke(
        candy: Candy,
        zoneKey: DecryptedZoneKey,
        settings: UserZoneSettings? = null,
    ): UICandy? {
        // All three fields are needed to decrypt the photo later. If any is missing, the candy is
        // dropped instead of returning a partly filled entity.
        val encryptedCek = candy.encryptedContentKey ?: return null
        val keyNonce = candy.contentKeyNonce ?: return null
        // The photo nonce is not used here. It is carried into EncryptedImageRef so the photo can
        // be decrypted when it loads.
        val photoNonce = candy.contentNonce ?: return null

        @Suppress("TooGenericExceptionCaught")
        val decryptedCek =
            try {
                candyRepository.decryptBytes(encryptedCek, keyNonce, zoneKey.decryptedKey)
            } catch (_: Exception) {
                // Any decryption failure, such as a wrong zone key or corrupted bytes, yields null
                // so the caller can skip this candy.
                return null
            }

        // Only a URL is resolved here. No blob is fetched.
        val photoUrl = candyRepository.getPhotoUrl(candy.storagePath)

        return UICandy(
            id = candy.id,
            userId = candy.userId,
            authorDisplayName = settings?.displayName ?: "Unknown",
            imageRef =
                EncryptedImageRef(
                    url = photoUrl,
                    contentKey = decryptedCek,
                    contentNonce = photoNonce,
                ),
            submittedAtMillis = candy.submittedAt,
        )
    }
}
