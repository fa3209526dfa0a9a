package com.mineren.evsaren.core.error

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull

class ErrorMappingTest {
    @Test
    fun rpcErrorCodeIsReadFromTheMessage() {
        assertEquals(RpcErrorCode.ZONE_MEMBER_LIMIT, RpcErrorCode.fromErrorMessage("ERROR: ZONE_MEMBER_LIMIT (P0001)"))
        assertEquals(RpcErrorCode.USER_ZONE_LIMIT, RpcErrorCode.fromErrorMessage("user_zone_limit"))
        assertEquals(RpcErrorCode.UNKNOWN, RpcErrorCode.fromErrorMessage("duplicate key"))
        assertEquals(RpcErrorCode.UNKNOWN, RpcErrorCode.fromErrorMessage(null))
    }

    @Test
    fun authErrorCodeIsReadFromTheBody() {
        assertEquals(
            "refresh_token_already_used",
            parseAuthErrorCode("""{"code":400,"error_code":"refresh_token_already_used","msg":"Invalid Refresh Token"}"""),
        )
        assertNull(parseAuthErrorCode("""{"error":"invalid_grant"}"""))
        assertNull(parseAuthErrorCode("<html>Bad Request</html>"))
    }

    @Test
    fun databaseErrorsMapToAppErrors() {
        assertEquals(Result.Success(3), catchingDatabaseErrors { 3 })
        val auth = catchingDatabaseErrors { throw AuthenticationException("no session") }
        assertEquals(AppError.Auth(AuthFailure.SESSION_EXPIRED), (auth as Result.Error).error)
        val io = catchingDatabaseErrors { throw IOException("offline") }
        assertIs<AppError.Network>((io as Result.Error).error)
        val db = catchingDatabaseErrors { throw DatabaseException("rpc failed", Exception("null")) }
        assertIs<AppError.Database>((db as Result.Error).error)
        assertFailsWith<CancellationException> { catchingDatabaseErrors { throw CancellationException("cancelled") } }
    }
}
