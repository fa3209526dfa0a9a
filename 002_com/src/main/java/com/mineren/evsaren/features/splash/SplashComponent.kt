/*
 * Empty marker interface with no members, so any class can implement it.
 */
package com.mineren.evsaren.features.splash

interface SplashComponent
