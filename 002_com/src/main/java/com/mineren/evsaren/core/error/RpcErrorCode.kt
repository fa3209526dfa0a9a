package com.mineren.evsaren.core.error

/**
 * Error codes a zone RPC raises by name in its error message; any other message is UNKNOWN.
 */
enum class RpcErrorCode {
    ZONE_MEMBER_LIMIT,
    USER_ZONE_LIMIT,
    UNKNOWN;

    companion object {
        fun fromErrorMessage(message: String?): RpcErrorCode =
            entries.firstOrNull { it != UNKNOWN && message?.contains(it.name, ignoreCase = true) == true }
                ?: UNKNOWN
    }
}
