/*
 * Converts invite codes from the entity form to the local stored form, and from the stored form to
 * the domain model. On the way into storage, entity timestamps become epoch milliseconds. The
 * stored Long values then pass to the domain model unchanged. Encrypted current and previous
 * codes, their nonces and both hashes are copied as they are and never decrypted here.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.InviteCodeEntity
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.domain.models.InviteCode

/**
 * A null deletedAt stays null rather than becoming zero. For example, an expiresAt 2.5 seconds
 * after the epoch is stored as 2500.
 */
fun InviteCodeEntity.toLocal() = LocalInviteCode(
    id = id,
    zoneId = zoneId,
    encryptedCode = encryptedCode,
    encryptedCodeNonce = encryptedCodeNonce,
    encryptedPrevCode = encryptedPrevCode,
    encryptedPrevCodeNonce = encryptedPrevCodeNonce,
    codeHash = codeHash,
    prevCodeHash = prevCodeHash,
    expiresAt = expiresAt.toEpochMilliseconds(),
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId
)

fun LocalInviteCode.toDomain() = InviteCode(
    id = id,
    zoneId = zoneId,
    encryptedCode = encryptedCode,
    encryptedCodeNonce = encryptedCodeNonce,
    encryptedPrevCode = encryptedPrevCode,
    encryptedPrevCodeNonce = encryptedPrevCodeNonce,
    codeHash = codeHash,
    prevCodeHash = prevCodeHash,
    expiresAt = expiresAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)
