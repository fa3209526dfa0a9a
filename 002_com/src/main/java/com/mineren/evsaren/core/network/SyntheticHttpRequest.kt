package com.mineren.evsaren.core.network

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest

/**
 * [HttpRequest] that delegates to the origin request but reports the synthetic call.
 */
internal class SyntheticHttpRequest(
    override val call: HttpClientCall,
    origin: HttpRequest,
) : HttpRequest by origin
