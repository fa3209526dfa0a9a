/*
 * Renders a full-width card banner whose content and click behavior both come from the TopBanner
 * state. The public composable maps the state twice: once to an optional click callback, and once
 * to content. The content is either a tutorial message with an inline settings icon or one of four
 * prompt strings. The tutorial path formats a string resource with a sentinel argument, then swaps
 * the first sentinel for an inline content slot that the icon composable fills.
 */
package com.mineren.evsaren.features.zone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp

import com.mineren.evsaren.features.zone.topbanner.TopBanner
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.prompt_banner_candy
import evsaren.compose_ui.generated.resources.prompt_banner_intro_candy
import evsaren.compose_ui.generated.resources.prompt_banner_intro_note
import evsaren.compose_ui.generated.resources.prompt_banner_note
import evsaren.compose_ui.generated.resources.zone_tutorial_banner_plural
import evsaren.compose_ui.generated.resources.zone_tutorial_banner_singular

import org.jetbrains.compose.resources.StringResource

/**
 * Key linking the appended inline slot to its entry in the inlineContent map; both places must use
 * the same id for the icon to be drawn.
 */
private const val INLINE_ICON_ID = "settings_icon"
/**
 * Passed as a format argument into the tutorial string, so its position in the formatted text
 * marks where the icon goes.
 */
private const val ICON_SENTINEL = "{ICON}"

/**
 * Renders the top banner for [state]. The tutorial banner is not clickable; every other banner
 * invokes its matching click callback.
 */
@Composable
fun TopBanner(
  state: TopBanner,
  onCandyClick: () -> Unit,
  onNoteClick: () -> Unit,
  onIntroCandyClick: () -> Unit,
  onIntroNoteClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The when is exhaustive over the five states; only the tutorial state yields null, which
  // disables clicking below.
  val onClick: (() -> Unit)? = when (state) {
    is TopBanner.Tutorial -> null
    TopBanner.IntroCandy -> onIntroCandyClick
    TopBanner.IntroNote -> onIntroNoteClick
    TopBanner.ScheduledCandy -> onCandyClick
    TopBanner.ScheduledNote -> onNoteClick
  }
  Card(
    modifier =
      modifier
          .fillMaxWidth()
          .clickable(enabled = onClick != null, onClick = onClick ?: remember { {} }),
    colors =
      CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
      ),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      when (state) {
        is TopBanner.Tutorial -> TutorialContent(count = state.count)
        TopBanner.IntroCandy -> PromptText(Res.string.prompt_banner_intro_candy)
        TopBanner.IntroNote -> PromptText(Res.string.prompt_banner_intro_note)
        TopBanner.ScheduledCandy -> PromptText(Res.string.prompt_banner_candy)
        TopBanner.ScheduledNote -> PromptText(Res.string.prompt_banner_note)
      }
    }
  }
}

@Composable
private fun TutorialContent(count: Int) {
  val template: String =
      if (count == 1) {
        stringRes(Res.string.zone_tutorial_banner_singular, ICON_SENTINEL, count)
      } else {
        stringRes(Res.string.zone_tutorial_banner_plural, ICON_SENTINEL, count)
      }
  // Replaces the first icon sentinel in the text with an inline settings icon.
  val annotated =
      remember(template) {
        buildAnnotatedString {
          val idx = template.indexOf(ICON_SENTINEL)
          // If the formatted resource contains no sentinel, the text is shown unchanged with no
          // icon.
          if (idx == -1) {
            append(template)
          } else {
            // For example, "Tap {ICON} now" has idx 4: append "Tap ", then the icon slot, then the
            // text from index 4 + 6 = 10, which is " now".
            append(template.substring(0, idx))
            appendInlineContent(INLINE_ICON_ID, "icon")
            append(template.substring(idx + ICON_SENTINEL.length))
          }
        }
      }
  // Remembered without keys because the map depends on no inputs. The 16sp square placeholder
  // scales with the text size and is centered on the line.
  val inlineContent = remember {
    mapOf(
        INLINE_ICON_ID to
            InlineTextContent(
                Placeholder(
                    width = 16.sp,
                    height = 16.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                )
            ) {
              settingsIcon()
            },
    )
  }
  Text(
      text = annotated,
      color = MaterialTheme.colorScheme.onPrimaryContainer,
      inlineContent = inlineContent,
      style = MaterialTheme.typography.bodyMedium,
  )
}

@Composable
private fun PromptText(textRes: StringResource) {
  // No format arguments are passed, so the prompt resources are shown as plain text.
  Text(
      text = stringRes(textRes),
      color = MaterialTheme.colorScheme.onPrimaryContainer,
      style = MaterialTheme.typography.bodyMedium,
  )
}

/** The settings glyph the tutorial text points at; it fills its inline placeholder. */
@Composable
private fun settingsIcon() {
  // A null contentDescription treats the glyph as decorative for accessibility.
  Icon(Icons.Rounded.Settings, contentDescription = null, Modifier.fillMaxSize())
}
