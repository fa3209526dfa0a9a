/*
 * Uploads photo bytes to a single storage bucket and returns the stored path, which getPhotoUrl
 * later turns into that bucket's public URL.
 */
package com.mineren.evsaren.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.storage.storage
import java.util.UUID

class SupabaseCandyStorageClient(
    private val supabase: SupabaseClient
) : CandyStorageClient {

    override suspend fun uploadPhoto(imageBytes: ByteArray): String {
        // A random UUID name avoids collisions between uploads, and the extension is always .jpg.
        val path = "${UUID.randomUUID()}.jpg"
        val bucket = supabase.storage.from(BUCKET_NAME)
        bucket.upload(path, imageBytes)
        return path
    }

    override fun getPhotoUrl(storagePath: String): String {
        return supabase.storage.from(BUCKET_NAME).publicUrl(storagePath)
    }

    companion object {
        private const val BUCKET_NAME = "candies"
    }
}
