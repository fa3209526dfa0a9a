/*
 * Checks whether two, three or four nullable values are all non-null.
 */
package com.mineren.evsaren.core

/**
 * Returns only a Boolean, so callers get no smart cast.
 */
inline fun <T1 : Any, T2 : Any> allNotNull(a: T1?, b: T2?): Boolean = a != null && b != null

inline fun <T1 : Any, T2 : Any, T3: Any> allNotNull(a: T1?, b: T2?, c: T3?): Boolean = a != null && b != null && c != null

inline fun <T1 : Any, T2 : Any, T3: Any, T4: Any> allNotNull(a: T1?, b: T2?, c: T3?, d: T4?): Boolean = a != null && b != null && c != null && d != null
