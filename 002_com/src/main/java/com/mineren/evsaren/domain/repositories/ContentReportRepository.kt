/*
 * Declares one suspend call reporting content from an input, returning a Result.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.ContentReportInput

interface ContentReportRepository {
    suspend fun reportContent(input: ContentReportInput): Result<Unit>
}
