package com.mineren.evsaren.data

import com.mineren.evsaren.core.crypto.PlatformCryptoWrapper
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.repositories.ZoneRepositoryImpl
import com.mineren.evsaren.domain.managers.ZoneKeyManager
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import java.lang.reflect.Proxy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** A server error raised by the join RPC reaches the join screen as the matching RpcErrorCode. */
class RpcErrorCodeMappingTest {

    /** Stands in for a dependency the call under test never touches. */
    private inline fun <reified T> stub(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    private fun repositoryWhoseRpcFailsWith(message: String) = ZoneRepositoryImpl(
        // Overridden in Kotlin: a Proxy would wrap the checked DatabaseException in UndeclaredThrowableException.
        remoteDatabase = object : RemoteDatabase by stub<RemoteDatabase>() {
            override suspend fun rpcSingleJsonWithObject(function: String, params: JsonObject): JsonElement? =
                throw DatabaseException(message, Exception(message))
        },
        localDatabase = stub<LocalDatabase>(),
        userRepository = stub<UserRepository>(),
        authRepository = stub<AuthRepository>(),
        zoneChangeSyncRepository = stub<ZoneChangeSyncRepository>(),
        zoneKeyManager = stub<ZoneKeyManager>(),
        crypto = PlatformCryptoWrapper(),
        ioContext = Dispatchers.Unconfined,
    )

    private fun joinErrorCode(serverMessage: String): RpcErrorCode = runBlocking {
        val result = repositoryWhoseRpcFailsWith(serverMessage).joinZoneByInvite("ABC123", "user-1", "device-key-1")
        assertIs<Result.Error>(result)
        RpcErrorCode.fromErrorMessage(result.error.message)
    }

    @Test
    fun fullZoneIsShownAsMemberLimit() {
        assertEquals(RpcErrorCode.ZONE_MEMBER_LIMIT, joinErrorCode("P0001: ZONE_MEMBER_LIMIT reached"))
    }

    @Test
    fun userAtZoneLimitIsShownAsUserZoneLimit() {
        assertEquals(RpcErrorCode.USER_ZONE_LIMIT, joinErrorCode("user_zone_limit: too many zones"))
    }

    @Test
    fun otherServerErrorIsShownAsUnknown() {
        assertEquals(RpcErrorCode.UNKNOWN, joinErrorCode("Invalid or expired invite code"))
    }
}
