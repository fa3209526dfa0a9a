/*
 * Negates the Boolean it is given, so true becomes false.
 */
package com.mineren.evsaren.features.zone.settings

internal object ZoneMembershipLossInverter : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean) = !value
}
