/*
 * Classifies check-in outcomes: errors and missing authentication are retryable, while successes
 * and cooldowns are final.
 */
@file:JvmName("PoiCheckInUseCaseKt")

package com.mineren.evsaren.domain.usecases

fun CheckInResult.shouldRetry(): Boolean =
    when (this) {
        is CheckInResult.Success -> false
        CheckInResult.OnCooldown -> false
        CheckInResult.NotAuthenticated -> true
        is CheckInResult.Error -> true
    }
