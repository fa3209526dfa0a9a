/*
 * Camera support is reported from a file-private flag that stays false.
 */
package com.mineren.evsaren.core.platform

private var isCameraSupported = false

fun isCameraSupported(): Boolean = isCameraSupported
