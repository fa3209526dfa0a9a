/*
 * Fixed desktop platform identifiers: a lowercase name and a display name.
 */
package com.mineren.evsaren.core.platform

val platformName: String
    get() = "desktop"

val platformDeviceName: String
    get() = "Desktop"
