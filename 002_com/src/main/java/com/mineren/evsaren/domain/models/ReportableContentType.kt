/*
 * Kinds of content that can be reported, each carrying a string key.
 */
package com.mineren.evsaren.domain.models

enum class ReportableContentType(val key: String) {
    NOTE("note"),
    CANDY("candy"),
    CHECK_IN("check_in"),
    COMMENT("comment"),
    EVENT("event")
}
