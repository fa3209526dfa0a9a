package com.mineren.evsaren.data.remote

/**
 * Client for candy photo storage.
 */
interface CandyStorageClient {

    /**
     * Uploads photo bytes to storage.
     */
    suspend fun uploadPhoto(imageBytes: ByteArray): String

    /**
     * Returns a URL for the photo at [storagePath].
     */
    fun getPhotoUrl(storagePath: String): String
}
