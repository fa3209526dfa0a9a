/*
 * Holds one invite code record for a zone. The record carries an encrypted code and an optional
 * second encrypted code, each with its nonce, plus their hashes, timestamps and a change counter.
 * Equality and hashing are overridden so that two instances whose arrays hold the same bytes count
 * as equal.
 */
package com.mineren.evsaren.data.local.entities

data class LocalInviteCode(
    val id: String,
    val zoneId: String,
    val encryptedCode: ByteArray,
    val encryptedCodeNonce: ByteArray,
    val encryptedPrevCode: ByteArray?,
    val encryptedPrevCodeNonce: ByteArray?,
    val codeHash: String,
    val prevCodeHash: String?,
    val expiresAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
) {
    // Byte arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and instances of any other class, which lets the
        // cast below succeed.
        if (javaClass != other?.javaClass) return false

        other as LocalInviteCode

        if (id != other.id) return false
        if (zoneId != other.zoneId) return false
        if (!encryptedCode.contentEquals(other.encryptedCode)) return false
        if (!encryptedCodeNonce.contentEquals(other.encryptedCodeNonce)) return false
        // Two nulls match, but a null on only one side makes the objects unequal. contentEquals is
        // reached only when this side is non-null.
        if (encryptedPrevCode != null) {
            if (other.encryptedPrevCode == null) return false
            if (!encryptedPrevCode.contentEquals(other.encryptedPrevCode)) return false
        } else if (other.encryptedPrevCode != null) return false
        if (encryptedPrevCodeNonce != null) {
            if (other.encryptedPrevCodeNonce == null) return false
            if (!encryptedPrevCodeNonce.contentEquals(other.encryptedPrevCodeNonce)) return false
        } else if (other.encryptedPrevCodeNonce != null) return false
        if (codeHash != other.codeHash) return false
        if (prevCodeHash != other.prevCodeHash) return false
        if (expiresAt != other.expiresAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (deletedAt != other.deletedAt) return false
        if (changeId != other.changeId) return false

        return true
    }

    /**
     * Mixes the same fields that equals checks and hashes arrays by content, so equal objects give
     * equal hashes. Each step multiplies the running value by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + zoneId.hashCode()
        result = 31 * result + encryptedCode.contentHashCode()
        result = 31 * result + encryptedCodeNonce.contentHashCode()
        // A null array or nullable field contributes 0, which matches equals treating two nulls as
        // equal.
        result = 31 * result + (encryptedPrevCode?.contentHashCode() ?: 0)
        result = 31 * result + (encryptedPrevCodeNonce?.contentHashCode() ?: 0)
        result = 31 * result + codeHash.hashCode()
        result = 31 * result + (prevCodeHash?.hashCode() ?: 0)
        result = 31 * result + expiresAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        result = 31 * result + changeId.hashCode()
        return result
    }
}
