package com.mineren.evsaren.domain.models

/**
 * Content types that can be reported.
 */
enum class ReportableContentType(val key: String) {
    /**
     * Each key is its constant's name in lowercase, e.g. CHECK_IN to "check_in".
     */
    NOTE("note"),
    CANDY("candy"),
    CHECK_IN("check_in"),
    COMMENT("comment"),
}
