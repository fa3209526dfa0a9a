package com.mineren.evsaren.core.camera

sealed interface CameraResult {
    /** bytes is the encoded photo. */
    class Captured(val bytes: ByteArray) : CameraResult
    data object Cancelled : CameraResult
    data object Unavailable : CameraResult
    data object EncodingFailed : CameraResult
}

/** Takes a photo with the device camera. */
interface CameraClient {
    suspend fun capturePhoto(): CameraResult
}

/** For platforms without a camera: every capture is Unavailable. */
class NoOpCameraClient : CameraClient {
    override suspend fun capturePhoto(): CameraResult = CameraResult.Unavailable
}
