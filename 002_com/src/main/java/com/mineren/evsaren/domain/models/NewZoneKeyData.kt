/*
 * Holds raw zone key bytes together with a wrapped key string; equality and hashing use the
 * array's contents.
 */
package com.mineren.evsaren.domain.models

data class NewZoneKeyData(
  val rawZoneKey: ByteArray,
  val wrappedKey: String,
) {
  // Arrays are compared by content, not by reference.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as NewZoneKeyData

    if (!rawZoneKey.contentEquals(other.rawZoneKey)) return false
    if (wrappedKey != other.wrappedKey) return false

    return true
  }

  override fun hashCode(): Int {
    // Mirrors equals: the byte content hash is combined with the string hash using multiplier 31.
    var result = rawZoneKey.contentHashCode()
    result = 31 * result + wrappedKey.hashCode()
    return result
  }
}
