package com.mineren.evsaren.testing

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.di.ComponentDepsImpl
import com.mineren.evsaren.core.di.CoreDepsImpl
import com.mineren.evsaren.core.location.UnsupportedDeviceLocationClient
import com.mineren.evsaren.core.permissions.UnsupportedLocationPermissionClient
import java.nio.file.Files

/**
 * The app's real dependency graph with no server behind it: the local database and storage live
 * in a fresh temporary home, and the server address points at a closed local port, so nobody is
 * signed in.
 */
internal fun offlineDeps(): Pair<ComponentContext, ComponentDeps> {
    System.setProperty("user.home", Files.createTempDirectory("evsaren-test").toString())
    System.setProperty("evsaren.supabase.url", "http://127.0.0.1:9")
    System.setProperty("evsaren.supabase.key", "offline")
    val context = DefaultComponentContext(lifecycle = LifecycleRegistry())
    val deps = ComponentDepsImpl(
        componentContext = context,
        locationPermissionClient = UnsupportedLocationPermissionClient(),
        deviceLocationClient = UnsupportedDeviceLocationClient(),
        coreDeps = CoreDepsImpl(),
    )
    return context to deps
}
