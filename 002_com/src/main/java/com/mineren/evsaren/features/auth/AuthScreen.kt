/*
 * Renders the sign-in screen and wires its Apple and Google buttons to native Supabase Compose
 * Auth flows, reporting each outcome to AuthComponent. AuthScreen collects the component's
 * uiState, then builds one result handler and one ID-token callback that both providers share. It
 * passes each flow's startFlow to AuthContent, which lays out the header, logo, headline, buttons,
 * consent footer and any error. The callback and the handler share pendingIdTokenError: the
 * callback writes a failure message during sign-in, and the handler reads and clears it when the
 * flow's result arrives. The remaining private composables are stateless drawing and text pieces,
 * styled by the constants at the end.
 */
package com.mineren.evsaren.features.auth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mineren.evsaren.core.logging.SessionLogger
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.auth_network_error
import evsaren.compose_ui.generated.resources.auth_privacy_label
import evsaren.compose_ui.generated.resources.auth_sign_in_apple
import evsaren.compose_ui.generated.resources.auth_sign_in_cancelled
import evsaren.compose_ui.generated.resources.auth_sign_in_google
import evsaren.compose_ui.generated.resources.auth_subtitle
import evsaren.compose_ui.generated.resources.auth_terms_consent
import evsaren.compose_ui.generated.resources.auth_terms_label
import evsaren.compose_ui.generated.resources.auth_welcome_description
import evsaren.compose_ui.generated.resources.auth_welcome_title
import evsaren.compose_ui.generated.resources.auth_welcome_title_accent
import evsaren.compose_ui.generated.resources.ic_brand_apple
import evsaren.compose_ui.generated.resources.ic_brand_google

import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.IDToken
import io.github.jan.supabase.compose.auth.ComposeAuth
import io.github.jan.supabase.compose.auth.IdTokenCallback
import io.github.jan.supabase.compose.auth.composable.NativeSignInResult
import io.github.jan.supabase.compose.auth.composable.rememberSignInWithApple
import io.github.jan.supabase.compose.auth.composable.rememberSignInWithGoogle
import io.github.jan.supabase.compose.auth.composeAuth
import io.github.jan.supabase.exceptions.RestException

import java.util.concurrent.CancellationException

import kotlin.math.cos
import kotlin.math.sin

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun AuthScreen(
    component: AuthComponent,
    modifier: Modifier = Modifier,
) {
    // Recomposes whenever the component emits a new state; only isLoading and errorMessage are
    // read from it here.
    val uiState by component.uiState.collectAsState()
    val signInCancelledMessage = stringRes(Res.string.auth_sign_in_cancelled)
    // The network template keeps a literal %s, which the NetworkError branch fills with the
    // provider's message.
    val networkErrorTemplate = stringResource(Res.string.auth_network_error)
    // Remembered so the same holder survives recomposition. The remembered callback below captures
    // this instance, so its writes are visible to whichever handler lambda later reads it.
    val pendingIdTokenError = remember { mutableStateOf<String?>(null) }

    // One handler serves both providers. It reads and clears pendingIdTokenError first, so a
    // recorded message is used for a single result and is not carried into the next attempt.
    val handleSignInState: (NativeSignInResult) -> Unit = { result ->
        // An error recorded by the IDToken callback takes priority over the reported result
        val overrideError = pendingIdTokenError.value
        pendingIdTokenError.value = null

        if (overrideError != null) {
            component.onSocialSignInError(overrideError)
        } else {
            when (result) {
                is NativeSignInResult.Success -> {
                    component.onSocialSignInSuccess()
                }
                is NativeSignInResult.Error -> {
                    component.onSocialSignInError(result.message)
                }
                is NativeSignInResult.NetworkError -> {
                    // Example: a template of "Network error: %s" with the message "timeout" gives
                    // "Network error: timeout". Only the first %s is replaced, and if the template
                    // has none the message is not shown.
                    component.onSocialSignInError(
                        networkErrorTemplate.replaceFirst("%s", result.message),
                    )
                }
                is NativeSignInResult.ClosedByUser -> {
                    // A flow the user closed still goes through the error path, carrying the
                    // localized cancellation text rather than a provider message.
                    component.onSocialSignInError(signInCancelledMessage)
                }
            }
        }
    }

    // Custom IDToken callback that catches RestExceptions from signInWith and keeps
    // their message so the sign-in result handler can report it.
    val idTokenCallback = remember {
        object : IdTokenCallback {
            override suspend fun invoke(
                composeAuth: ComposeAuth,
                result: IdTokenCallback.Result,
            ) {
                try {
                    // Exchanges the ID token from the native flow for a Supabase session, passing
                    // along the provider and the nonce that came with that token.
                    composeAuth.supabaseClient.auth.signInWith(IDToken) {
                        provider = result.provider
                        idToken = result.idToken
                        nonce = result.nonce
                    }
                } catch (cancellation: CancellationException) {
                    // Preserve structured cancellation so we do not swallow parent-driven cancellation.
                    throw cancellation
                } catch (ex: io.github.jan.supabase.exceptions.RestException) {
                    // Falls back to fixed text when the exception has no message. Only
                    // RestException is caught here; any other exception leaves the callback.
                    val msg = ex.message ?: "Authentication failed"
                    pendingIdTokenError.value = msg
                    // Logs the provider by its runtime class name, or "Unknown" when the class has
                    // no simple name, as with an anonymous class.
                    SessionLogger.logSignInWithIdTokenFailed(
                        provider = result.provider::class.simpleName ?: "Unknown",
                        error = ex,
                    )
                }
            }
        }
    }

    // Both flow states receive the same handler and callback, so failures from either provider
    // follow the same path to the component.
    val googleAuthState = component.supabaseClient.composeAuth.rememberSignInWithGoogle(
        handleSignInState,
        idTokenCallback,
    )
    val appleAuthState = component.supabaseClient.composeAuth.rememberSignInWithApple(
        handleSignInState,
        idTokenCallback,
    )

    // startFlow is passed as a method reference; the buttons that call it are disabled while
    // uiState.isLoading is true.
    AuthContent(
        isLoading = uiState.isLoading,
        errorMessage = uiState.errorMessage,
        onAppleClick = appleAuthState::startFlow,
        onGoogleClick = googleAuthState::startFlow,
        modifier = modifier,
    )
}

/**
 * Stateless layout that fills the screen inside the safe-drawing insets and centers a
 * width-capped, scrollable column.
 */
@Composable
private fun AuthContent(
    isLoading: Boolean,
    errorMessage: String?,
    onAppleClick: () -> Unit,
    onGoogleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.TopCenter,
    ) {
        // maxHeight is measured after the inset padding, so it is the usable height. Used as the
        // column's minimum height, it makes the column at least one viewport tall, so SpaceBetween
        // pushes the header to the top and the trailing spacer to the bottom. Taller content grows
        // past it and scrolls.
        val viewportHeight = maxHeight
        // verticalScroll comes first, so the size modifiers after it apply to the scrolled
        // content. widthIn caps the width on wide screens before fillMaxWidth takes what remains.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxWidth()
                .heightIn(min = viewportHeight)
                .padding(horizontal = Spacing.lg),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            AuthBrandHeader(modifier = Modifier.padding(top = Spacing.sm))
            AuthMain(
                isLoading = isLoading,
                errorMessage = errorMessage,
                onAppleClick = onAppleClick,
                onGoogleClick = onGoogleClick,
            )
            // Acts as the third child, so SpaceBetween keeps AuthMain between the header and a
            // bottom margin.
            Spacer(Modifier.height(Spacing.lg))
        }
    }
}

/**
 * Stacks the logo, headline, description, both provider buttons and the consent footer. The error
 * text appears below the footer only when errorMessage is non-null, and isLoading disables both
 * buttons together.
 */
@Composable
private fun AuthMain(
    isLoading: Boolean,
    errorMessage: String?,
    onAppleClick: () -> Unit,
    onGoogleClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(vertical = Spacing.lg),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        AuthLogoRing(modifier = Modifier.size(LogoSize))
        Spacer(Modifier.height(Spacing.md))
        AuthHeadline()
        Spacer(Modifier.height(Spacing.sm))
        AuthDescription()
        Spacer(Modifier.height(Spacing.lg))
        AuthAppleButton(onClick = onAppleClick, enabled = !isLoading)
        Spacer(Modifier.height(Spacing.xs))
        AuthGoogleButton(onClick = onGoogleClick, enabled = !isLoading)
        Spacer(Modifier.height(Spacing.md))
        AuthConsentFooter()
        // An empty string is non-null, so it still adds the spacer and an empty Text.
        if (errorMessage != null) {
            Spacer(Modifier.height(Spacing.md))
            Text(
                text = errorMessage,
                color = MaterialTheme.colorScheme.error,
                fontSize = ErrorFontSize,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Draws LOGO_DOTS filled dots on a circle, all painted with one diagonal gradient across the whole
 * canvas, so each dot's shade depends on where it sits. The color pair follows the system
 * dark-theme setting, not the app's MaterialTheme.
 */
@Composable
private fun AuthLogoRing(modifier: Modifier = Modifier) {
    val gradientColors = if (isSystemInDarkTheme()) {
        Color(0xFFE89968) to Color(0xFF8C4830)
    } else {
        Color(0xFFC77F5C) to Color(0xFF6E3A2A)
    }

    Canvas(modifier = modifier) {
        val (start, end) = gradientColors
        // The gradient runs from the canvas's top-left corner to its bottom-right corner, so dots
        // near the top-left take the start color and those near the bottom-right the end color.
        val brush = Brush.linearGradient(
            colors = listOf(start, end),
            start = Offset.Zero,
            end = Offset(size.width, size.height),
        )

        val centerX = size.width / 2f
        val centerY = size.height / 2f
        // Both radii scale with the width; the height only places the center. At 68 dp wide the
        // ring radius is about 25.7 dp and each dot about 6.6 dp, so dots reach about 32.3 dp from
        // the center, inside the 34 dp half-width.
        val ringRadius = size.width * LOGO_RING_RADIUS_RATIO
        val dotRadius = size.width * LOGO_DOT_RADIUS_RATIO

        // Dots are spaced evenly around the ring, starting at the top
        for (i in 0 until LOGO_DOTS) {
            // With 12 dots the step is 30 degrees. i = 0 gives -90 degrees, which puts the first
            // dot straight above the center because y grows downward; i = 3 gives 0 degrees, to
            // the right of the center.
            val angle = (-Math.PI / 2 + i * (2 * Math.PI / LOGO_DOTS)).toFloat()
            val cx = centerX + ringRadius * cos(angle)
            val cy = centerY + ringRadius * sin(angle)
            drawCircle(brush = brush, radius = dotRadius, center = Offset(cx, cy))
        }
    }
}

/**
 * Builds the two-color wordmark as one annotated string, so both halves share size, weight and
 * spacing, and places the localized subtitle beneath it. The wordmark text itself is fixed, not
 * read from resources.
 */
@Composable
private fun AuthBrandHeader(modifier: Modifier = Modifier) {
    val wordmark = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
            append("Friend")
        }
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
            append("zone")
        }
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = wordmark,
            fontSize = WordmarkFontSize,
            fontWeight = FontWeight.Bold,
            letterSpacing = WordmarkLetterSpacing,
        )
        Spacer(Modifier.height(Spacing.xxs))
        Text(
            text = stringRes(Res.string.auth_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = SubtitleFontSize,
            fontWeight = FontWeight.Medium,
            letterSpacing = SubtitleLetterSpacing,
        )
    }
}

/**
 * Two centered lines of the same size, the second in the primary color and a lighter weight.
 */
@Composable
private fun AuthHeadline() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringRes(Res.string.auth_welcome_title),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = HeadlineFontSize,
            fontWeight = FontWeight.Bold,
            letterSpacing = HeadlineLetterSpacing,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringRes(Res.string.auth_welcome_title_accent),
            color = MaterialTheme.colorScheme.primary,
            fontSize = HeadlineFontSize,
            fontWeight = FontWeight.Medium,
            letterSpacing = HeadlineLetterSpacing,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun AuthDescription() {
    Text(
        text = stringRes(Res.string.auth_welcome_description),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = DescriptionFontSize,
        textAlign = TextAlign.Center,
        lineHeight = DescriptionLineHeight,
    )
}

/**
 * A solid pill button in the inverse surface colors, so it contrasts with the background in either
 * theme. When disabled it keeps the same colors at reduced alpha instead of the default Material
 * disabled colors, and every elevation is zero, so it stays flat in all states.
 */
@Composable
private fun AuthAppleButton(onClick: () -> Unit, enabled: Boolean) {
    val containerColor = MaterialTheme.colorScheme.inverseSurface
    val contentColor = MaterialTheme.colorScheme.inverseOnSurface

    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(Sizes.minTouchTarget),
        enabled = enabled,
        shape = RoundedCornerShape(CornerRadius.full),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.6f),
            disabledContentColor = contentColor.copy(alpha = 0.7f),
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp,
        ),
        contentPadding = PaddingValues(horizontal = Spacing.md, vertical = Spacing.sm),
    ) {
        // contentDescription is null because the text label beside the icon already names the
        // action.
        Icon(
            painter = painterResource(Res.drawable.ic_brand_apple),
            contentDescription = null,
            modifier = Modifier.size(Sizes.iconSmall),
            tint = contentColor,
        )
        Spacer(Modifier.width(Spacing.xs))
        Text(
            text = stringRes(Res.string.auth_sign_in_apple),
            fontSize = ButtonLabelFontSize,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * A translucent outlined pill whose fill and border alpha depend on system dark mode. Its disabled
 * colors are the enabled ones at lower alpha.
 */
@Composable
private fun AuthGoogleButton(onClick: () -> Unit, enabled: Boolean) {
    val darkTheme = isSystemInDarkTheme()
    val containerColor = if (darkTheme) Color(0x33FFFFFF) else Color(0x99FFFFFF)
    val contentColor = MaterialTheme.colorScheme.onBackground
    val borderColor = MaterialTheme.colorScheme.inverseSurface.copy(
        alpha = if (darkTheme) 0.2f else 0.12f,
    )

    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(Sizes.minTouchTarget),
        enabled = enabled,
        shape = RoundedCornerShape(CornerRadius.full),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.4f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        border = BorderStroke(1.dp, borderColor),
        contentPadding = PaddingValues(horizontal = Spacing.md, vertical = Spacing.sm),
    ) {
        // Color.Unspecified leaves the brand icon in its own colors instead of tinting it with the
        // content color.
        Icon(
            painter = painterResource(Res.drawable.ic_brand_google),
            contentDescription = null,
            modifier = Modifier.size(Sizes.iconSmall),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.width(Spacing.xs))
        Text(
            text = stringRes(Res.string.auth_sign_in_google),
            fontSize = ButtonLabelFontSize,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Builds one centered block of text in which the terms and privacy labels are tappable URL links.
 * The non-link text takes linkColor from the Text color, and the links add an underline through
 * linkStyles.
 */
@Composable
private fun AuthConsentFooter(modifier: Modifier = Modifier) {
    val linkColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.65f)
    val linkStyles = TextLinkStyles(
        style = SpanStyle(
            color = linkColor,
            textDecoration = TextDecoration.Underline,
        ),
    )
    val template = stringRes(Res.string.auth_terms_consent)
    // The template marks the link positions with literal %s placeholders
    val parts = template.split("%s")
    val termsLabel = stringRes(Res.string.auth_terms_label)
    val privacyLabel = stringRes(Res.string.auth_privacy_label)

    val annotatedConsent = buildAnnotatedString {
        // Missing pieces fall back. With no %s, the whole template comes first, followed by the
        // terms link, a single space and then the privacy link.
        append(parts.getOrElse(0) { "" })
        withLink(LinkAnnotation.Url(url = TERMS_URL, styles = linkStyles)) {
            append(termsLabel)
        }
        append(parts.getOrElse(1) { " " })
        withLink(LinkAnnotation.Url(url = PRIVACY_URL, styles = linkStyles)) {
            append(privacyLabel)
        }
        append(parts.getOrElse(2) { "" })
    }

    Text(
        text = annotatedConsent,
        modifier = modifier,
        color = linkColor,
        fontSize = FooterFontSize,
        fontFamily = FontFamily.Monospace,
        letterSpacing = FooterLetterSpacing,
        textAlign = TextAlign.Center,
    )
}

/**
 * Dot count and radius ratios for AuthLogoRing. The ratios are fractions of the canvas width, so
 * changing LogoSize rescales the ring without changing its proportions.
 */
private const val LOGO_DOTS = 12
private const val LOGO_RING_RADIUS_RATIO = 0.3773f
private const val LOGO_DOT_RADIUS_RATIO = 0.0977f

private val LogoSize = 68.dp
private val WordmarkFontSize = 20.sp
private val WordmarkLetterSpacing = (-0.4).sp
private val SubtitleFontSize = 12.5.sp
private val SubtitleLetterSpacing = 0.2.sp
private val HeadlineFontSize = 30.sp
private val HeadlineLetterSpacing = (-0.75).sp
private val DescriptionFontSize = 13.sp
private val DescriptionLineHeight = 19.sp
/**
 * Declared internal, unlike its neighbors, so code elsewhere in this module can use it.
 */
internal val ButtonLabelFontSize = 14.sp
private val ErrorFontSize = 12.sp
private val FooterFontSize = 10.sp
private val FooterLetterSpacing = 0.4.sp

/**
 * Targets opened by the consent footer's links through LinkAnnotation.Url.
 */
private const val TERMS_URL = "https://legal.example/terms"
private const val PRIVACY_URL = "https://legal.example/privacy"
