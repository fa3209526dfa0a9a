/*
 * Result type: either Available wrapping a MetaDeviceKey, or the singleton Unavailable.
 */
package com.mineren.evsaren.domain.models

sealed class MetaDeviceKeyResult {
  data class Available(val metaDeviceKey: MetaDeviceKey) : MetaDeviceKeyResult()
  data object Unavailable : MetaDeviceKeyResult()
}
