/*
 * Maps invite code records between the data entity, the domain InviteCode and LocalInviteCode.
 * Only the entity conversion changes values, turning instants into epoch milliseconds; the domain
 * and local forms carry the same fields, so converting one way and back gives equal field values.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.InviteCodeEntity
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.domain.models.InviteCode

/**
 * expiresAt, createdAt and updatedAt are required and converted to milliseconds; only deletedAt
 * may be null. Encrypted codes, nonces and hashes are copied as given.
 */
fun InviteCodeEntity.toInviteCode(): InviteCode = InviteCode(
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

/**
 * Builds the domain model from a local record with no decryption, so the code values remain
 * encrypted in the result.
 */
fun LocalInviteCode.toDomain(): InviteCode = InviteCode(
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
    changeId = changeId,
)

fun InviteCode.toLocalInviteCode(): LocalInviteCode = LocalInviteCode(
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
    changeId = changeId,
)
