/*
 * Holds composable lambdas that the root screen reuses. One chooses the full-size screen for
 * whichever child the root navigation has created. The other two draw the icons for the back
 * action and the my-zones action, both tinted with the theme's primary color. Keeping each lambda
 * in a field means callers pass the same instance on every recomposition instead of building a new
 * one.
 */
package com.mineren.evsaren.root

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child
import com.mineren.evsaren.features.auth.AuthScreen
import com.mineren.evsaren.features.blockedusers.BlockedUsersScreen
import com.mineren.evsaren.features.createzone.CreateZoneScreen
import com.mineren.evsaren.features.joinzone.JoinZoneScreen
import com.mineren.evsaren.features.settings.SettingsScreen
import com.mineren.evsaren.features.splash.SplashScreen
import com.mineren.evsaren.features.submit.SubmitCandyScreen
import com.mineren.evsaren.features.submit.SubmitNoteScreen
import com.mineren.evsaren.features.zone.ZoneContainerScreen
import com.mineren.evsaren.features.zonelist.ZoneListScreen
import com.mineren.evsaren.features.zonewaiting.ZoneWaitingScreen
import com.mineren.evsaren.ui.theme.Sizes
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_arrow_back
import evsaren.compose_ui.generated.resources.ic_logo_glyph
import org.jetbrains.compose.resources.painterResource

object ComposableSingletonsRootContentKt {
  /**
   * Each RootComponent.Child variant is matched to its screen composable. That screen gets the
   * variant's own component and a fill-max-size modifier, so every screen takes all the space its
   * host gives it. There is no else branch, so a new child variant needs its own entry here.
   */
  internal val childScreen: @Composable (Child.Created<*, RootComponent.Child>) -> Unit = { child ->
    when (val instance = child.instance) {
      is RootComponent.Child.Splash -> SplashScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.Auth -> AuthScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.ZoneList -> ZoneListScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.CreateZone -> CreateZoneScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.JoinZone -> JoinZoneScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.ZoneWaiting -> ZoneWaitingScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.Zone -> ZoneContainerScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.Settings -> SettingsScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.BlockedUsers -> BlockedUsersScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.SubmitCandy -> SubmitCandyScreen(instance.component, Modifier.fillMaxSize())
      is RootComponent.Child.SubmitNote -> SubmitNoteScreen(instance.component, Modifier.fillMaxSize())
    }
  }

  /**
   * This uses the Icon default size. The content description is a fixed English string rather than
   * a string resource.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.ic_arrow_back),
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.primary
    )
  }

  /**
   * This has the same tint as the back icon but is sized explicitly to Sizes.iconLarge. Like the
   * back icon, it uses a fixed English content description.
   */
  internal val myZonesLogoIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.ic_logo_glyph),
        contentDescription = "My zones",
        modifier = Modifier.size(Sizes.iconLarge),
        tint = MaterialTheme.colorScheme.primary
    )
  }
}
