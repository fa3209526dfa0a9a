package com.mineren.evsaren.domain.model

/** State of a zone membership request. */
enum class MemberRequestStatus {
    ACCEPTED,
    APPROVED,
}
