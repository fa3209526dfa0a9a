/*
 * Implements SplashComponent with no members of its own; every ComponentContext member is
 * delegated to the supplied context.
 */
package com.mineren.evsaren.features.splash

import com.arkivanov.decompose.ComponentContext

class DefaultSplashComponent(
    componentContext: ComponentContext
) : SplashComponent, ComponentContext by componentContext
