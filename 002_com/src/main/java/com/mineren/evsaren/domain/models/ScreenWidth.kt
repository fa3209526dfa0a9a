/*
 * Three screen-width classes, declared in order from SMALL to LARGE.
 */
package com.mineren.evsaren.domain.models

enum class ScreenWidth {
    SMALL,
    MEDIUM,
    LARGE
}
