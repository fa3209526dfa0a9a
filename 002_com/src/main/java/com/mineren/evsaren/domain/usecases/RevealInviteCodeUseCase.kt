/*
 * Generates a new invite code for a zone, encrypts it with AES-256-GCM under the zone's decrypted
 * key, and hashes the plaintext with SHA-256. It then sends the hex-encoded ciphertext, nonce and
 * hash to the check_and_update_invite_code remote procedure. The work runs on the injected
 * ioContext, and every outcome, including a thrown exception, comes back as a Result instead of
 * being propagated.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.CheckAndUpdateInviteCodeParams
import com.mineren.evsaren.data.entities.CheckAndUpdateInviteCodeResult
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import kotlin.coroutines.CoroutineContext
import kotlin.text.encodeToByteArray
import kotlin.text.toHexString
import kotlinx.coroutines.withContext

class RevealInviteCodeUseCase(
    private val remoteDatabase: RemoteDatabase,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext
) {
    suspend operator fun invoke(zoneKey: DecryptedZoneKey): Result<Unit> = withContext(ioContext) {
        return@withContext try {
            val newCode = generateInviteCode()
            val (ciphertext, nonce, tag) = crypto.aes256GcmEncrypt(
                plaintext = newCode.encodeToByteArray(),
                key = zoneKey.decryptedKey
            )
            val codeHash = crypto.sha256(newCode.encodeToByteArray()).toHexString()

            val params = CheckAndUpdateInviteCodeParams(
                zoneId = zoneKey.zoneId,
                newEncryptedCode = (ciphertext + tag).toHexString(),
                newEncryptedCodeNonce = nonce.toHexString(),
                newCodeHash = codeHash
            )

            val result: CheckAndUpdateInviteCodeResult? = remoteDatabase.rpcSingle(
                function = "check_and_update_invite_code",
                params = params
            )

            // Only a null result counts as failure; the fields of a non-null result are never
            // inspected.
            if (result == null) {
                Result.Error(
                    AppError.Unknown(Exception("No result from check_and_update_invite_code"))
                )
            } else {
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }
}
