/*
 * Pairs a Device with a DeviceKey in one immutable value.
 */
package com.mineren.evsaren.domain.models

data class MetaDeviceKey(val device: Device, val deviceKey: DeviceKey)
