/*
 * Holds one point of interest as an immutable value. Its name, optional description and
 * coordinates are kept only as ciphertext, each paired with its own nonce, while the ids, category
 * and timestamps stay in plain form.
 */
package com.mineren.evsaren.db

/**
 * Data class equality and hashing compare the ByteArray fields by reference, not by content.
 */
public data class PointOfInterest(
  public val id: String,
  public val zone_id: String,
  public val author_id: String,
  public val encrypted_name: ByteArray,
  public val encrypted_description: ByteArray?,
  public val encrypted_latitude: ByteArray,
  public val encrypted_longitude: ByteArray,
  public val name_nonce: ByteArray,
  public val description_nonce: ByteArray?,
  public val latitude_nonce: ByteArray,
  public val longitude_nonce: ByteArray,
  public val category: String,
  public val zone_sequence_id: Long,
  public val created_at: Long,
  public val updated_at: Long,
  public val deleted_at: Long?,
  public val change_id: Long,
  public val is_placeholder: Long,
)
