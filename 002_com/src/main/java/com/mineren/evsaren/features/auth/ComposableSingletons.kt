/*
 * Holds one reusable composable lambda that fills a Google sign-in button's row with the brand
 * icon, a small gap and then the semibold label. Keeping it as a single object-level value lets
 * every caller share the same lambda instance instead of building a new one on each recomposition.
 */
package com.mineren.evsaren.features.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.auth_sign_in_google
import evsaren.compose_ui.generated.resources.ic_brand_google
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsAuthScreenKt {
  // Content of the Google sign-in button
  internal val googleSignInButtonContent: @Composable RowScope.() -> Unit =
      {
            Icon(painter = painterResource(Res.drawable.ic_brand_google), contentDescription =
                null, Modifier.size(Sizes.iconSmall), tint = Color.Unspecified)
            Spacer(Modifier.width(Spacing.xs))
            Text(text = stringRes(Res.string.auth_sign_in_google), fontSize = ButtonLabelFontSize,
                fontWeight = FontWeight.Companion.SemiBold)
      }
}
