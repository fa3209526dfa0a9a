/*
 * Coil resolves an EncryptedImageRef by downloading its URL, decrypting the body with the ref's
 * content nonce and key via decryptFieldBytes, and returning the plaintext as an in-memory image
 * source. Factory creates one fetcher per request with its Crypto, and every instance shares the
 * companion's single HttpClient.
 */
package com.mineren.evsaren.core.image

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptFieldBytes
import com.mineren.evsaren.domain.models.EncryptedImageRef

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsBytes

import okio.Buffer
import okio.FileSystem

class EncryptedImageFetcher(
    private val data: EncryptedImageRef,
    private val crypto: Crypto,
    private val options: Options,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // The full encrypted body is buffered in memory before decryption starts.
        val response = httpClient.get(data.url)
        val encryptedBytes = response.bodyAsBytes()

        val decrypted = decryptFieldBytes(
            crypto,
            encryptedBytes,
            data.contentNonce,
            data.contentKey,
        )

        val buffer = Buffer().apply { write(decrypted) }
        val imageSource = ImageSource(
            source = buffer,
            fileSystem = FileSystem.SYSTEM,
        )

        // A null mimeType leaves format detection to Coil's decoders, and NETWORK records where
        // the bytes came from.
        return SourceFetchResult(
            source = imageSource,
            mimeType = null,
            dataSource = DataSource.NETWORK,
        )
    }

    class Factory(private val crypto: Crypto) : Fetcher.Factory<EncryptedImageRef> {
        override fun create(
            data: EncryptedImageRef,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher = EncryptedImageFetcher(data, crypto, options)
    }

    companion object {
        /**
         * All fetchers share this one client, so a new client is not created for each image.
         */
        private val httpClient = HttpClient()
    }
}
