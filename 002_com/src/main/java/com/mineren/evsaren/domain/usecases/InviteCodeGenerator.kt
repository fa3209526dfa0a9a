package com.mineren.evsaren.domain.usecases

import java.security.SecureRandom

/**
 * Generates random 6-character invite codes using alphanumeric characters.
 *
 * Format: Uppercase letters (A-Z) and digits (0-9)
 * Example: "ABC123", "XY7Z9K", "K8JHZJ"
 *
 * @return A random 6-character invite code
 */
fun generateInviteCode(): String {
    val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    val random = SecureRandom()
    // Six picks from 36 characters give 36^6 = 2,176,782,336 possible codes. Uniqueness is not
    // checked here.
    return (1..6)
        .map { allowedChars[random.nextInt(allowedChars.length)] }
        .joinToString("")
}
