/*
 * Sends a content report to the remote `report_content` call on ioContext and reports the outcome
 * as a Result. The input's content type key, content id and reported text become the call's
 * parameters.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.rpc.ReportContentParams
import com.mineren.evsaren.domain.models.ContentReportInput
import com.mineren.evsaren.domain.repositories.ContentReportRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Sends user content reports to the remote `report_content` RPC. */
class ContentReportRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val ioContext: CoroutineContext,
) : ContentReportRepository {

    override suspend fun reportContent(input: ContentReportInput) = withContext(ioContext) {
        try {
            remoteDatabase.rpcVoid(
                function = "report_content",
                params = ReportContentParams(
                    contentType = input.contentType.key,
                    contentId = input.contentId,
                    reportedText = input.reportedText,
                ),
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes AppError.Unknown carrying the original exception, and the
            // call is not retried.
            Result.Error(AppError.Unknown(e))
        }
    }
}
