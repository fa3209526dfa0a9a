package com.mineren.evsaren.ui.resources

import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Convenience wrappers for Compose Multiplatform resource accessors that support
 * format arguments.
 *
 * Usage:
 * ```
 * stringRes(Res.string.my_string, arg1, arg2)
 *
 * // For plurals:
 * pluralRes(Res.plurals.my_plural, count, formatArg)
 * ```
 */

/**
 * Gets a string resource and formats it with the given arguments.
 */
@Composable
fun stringRes(
    resource: StringResource,
    vararg formatArgs: Any,
): String {
    val template = stringResource(resource)
    return formatString(template, *formatArgs)
}

/**
 * Gets a plural string resource and formats it with the given arguments.
 */
@Composable
fun pluralRes(
    resource: PluralStringResource,
    quantity: Int,
    vararg formatArgs: Any,
): String {
    val template = pluralStringResource(resource, quantity)
    return formatString(template, *formatArgs)
}

/**
 * Replaces each "%s" in the template, in order, with the next argument.
 */
private fun formatString(
    template: String,
    vararg args: Any,
): String {
    var result = template
    var start = 0
    for (arg in args) {
        val index = result.indexOf("%s", start)
        // Surplus arguments are dropped once no "%s" is left, and missing ones leave "%s" as-is.
        // Only the literal "%s" is matched, not "%d" or "%1$s". Example: "Hi %s, %s" with "A"
        // gives "Hi A, %s".
        if (index != -1) {
            // Adding 2 skips both characters of "%s".
            val text = arg.toString()
            result = result.substring(0, index) + text + result.substring(index + 2)
            start = index + text.length
        }
    }
    return result
}
