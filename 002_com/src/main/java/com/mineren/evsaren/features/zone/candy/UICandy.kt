/*
 * Holds one submitted candy entry for display, with author, encrypted image reference and
 * submission time.
 */
package com.mineren.evsaren.features.zone.candy

import com.mineren.evsaren.domain.models.EncryptedImageRef

data class UICandy(
    val id: String,
    val userId: String,
    val authorDisplayName: String,
    val imageRef: EncryptedImageRef,
    val submittedAtMillis: Long,
)
