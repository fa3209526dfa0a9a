package com.mineren.evsaren.domain.models

/**
 * Fixed color palette for users, looked up by index.
 */
object UserColorPalette {
    /**
     * Order is significant: reordering or inserting entries changes the color every existing index
     * maps to.
     */
    private val hexColors = listOf(
        "#9E9E9E", // Grey
        "#E53935", // Red
        "#D81B60", // Pink
        "#8E24AA", // Purple
        "#5E35B1", // Deep Purple
        "#3949AB", // Indigo
        "#1E88E5", // Blue
        "#039BE5", // Light Blue
        "#00ACC1", // Cyan
        "#00897B", // Teal
        "#43A047", // Green
        "#7CB342", // Light Green
        "#C0CA33", // Lime
        "#FDD835", // Yellow
        "#FFB300", // Amber
        "#FB8C00", // Orange
        "#F4511E", // Deep Orange
    )

    fun hexForIndex(index: Int): String {
        // Valid indices are 0..16; negative or larger values fall back to grey, same as index 0.
        return if (index in hexColors.indices) {
            hexColors[index]
        } else {
            hexColors[0] // Grey for out-of-range indices
        }
    }
}
