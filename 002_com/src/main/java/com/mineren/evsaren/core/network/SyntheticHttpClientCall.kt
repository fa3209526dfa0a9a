package com.mineren.evsaren.core.network

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode

/**
 * [HttpClientCall] whose response carries a synthetic status, headers and body,
 * reusing the origin call's request and response metadata.
 */
internal class SyntheticHttpClientCall(
    client: HttpClient,
    originCall: HttpClientCall,
    syntheticStatus: HttpStatusCode,
    bodyBytes: ByteArray,
    syntheticHeaders: Headers,
) : HttpClientCall(client) {
    /**
     * Both wrap the origin call, so only status, headers and body differ from it.
     */
    init {
        // Reports this call rather than the origin, so request.call and response.call agree.
        request = SyntheticHttpRequest(this, originCall.request)
        response = SyntheticHttpResponse(
            call = this,
            origin = originCall.response,
            syntheticStatus = syntheticStatus,
            bodyBytes = bodyBytes,
            syntheticHeaders = syntheticHeaders,
        )
    }
}
