/*
 * Closed set of check-in outcomes, so an exhaustive when must cover the success, cooldown,
 * unauthenticated and error cases.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.domain.models.PoiCheckIn

sealed interface CheckInResult {
  data class Success(val checkIn: PoiCheckIn) : CheckInResult
  data object OnCooldown : CheckInResult
  data object NotAuthenticated : CheckInResult
  data class Error(val error: AppError) : CheckInResult
}
