package com.mineren.evsaren.core.platform

/**
 * Lowercase identifier, kept separate from the capitalised display name below.
 */
actual val platformName: String
    get() = "desktop"

actual val platformDeviceName: String
    get() = "Desktop"
