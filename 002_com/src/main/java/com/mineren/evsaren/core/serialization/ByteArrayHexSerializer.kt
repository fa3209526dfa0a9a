package com.mineren.evsaren.core.serialization

fun ByteArray.toHexString(): String = "\\x" + joinToString(separator = "") { byte ->
    val value = byte.toInt() and 0xFF
    value.toString(16).padStart(2, '0')
}
