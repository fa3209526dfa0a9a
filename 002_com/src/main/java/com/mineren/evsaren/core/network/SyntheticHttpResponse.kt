/*
 * Serves an HttpResponse whose status, headers and body come from the caller, while the protocol
 * version, request and response times and coroutine context are copied from an origin response
 * when it is constructed.
 */
package com.mineren.evsaren.core.network

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

/**
 * Stub [HttpResponse] with a synthetic status, headers and in-memory body;
 * the remaining metadata comes from the origin response.
 */
internal class SyntheticHttpResponse(
    override val call: HttpClientCall,
    origin: HttpResponse,
    syntheticStatus: HttpStatusCode,
    private val bodyBytes: ByteArray,
    syntheticHeaders: Headers,
) : HttpResponse() {
    override val status: HttpStatusCode = syntheticStatus
    override val version: HttpProtocolVersion = origin.version
    override val requestTime: GMTDate = origin.requestTime
    override val responseTime: GMTDate = origin.responseTime
    override val headers: Headers = syntheticHeaders
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    /**
     * A new channel is built on every access, so each read starts at the first byte of the
     * buffered body instead of finding it already drained.
     */
    override val rawContent: ByteReadChannel
        get() = ByteReadChannel(bodyBytes)
}
