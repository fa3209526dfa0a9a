/*
 * Builds the places tab from the component's uiState. One scrolling column holds the optional top
 * banner, the manual check-in chips, the prompted check-in hint, the latest check-ins, a clickable
 * list of places and an add button. Two bottom sheets sit outside that column and are driven by
 * state alone. The add form shows while tempAddLocationPin is set, and the place details show
 * while selectedPoi is set. Every action is a reference to a component method, so the screen keeps
 * no state of its own beyond scroll and sheet state.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.features.zone.TopBanner
import com.mineren.evsaren.ui.components.moderationActionFor
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.places_add_at_current_location_button
import com.mineren.evsaren.features.zone.topbanner.TopBanner as TopBannerState

/**
 * Places tab, second version. It draws the zone's top banner itself ([candy], with its four click
 * callbacks), then nearby check-in chips, the latest check-ins and the zone's places as a list; a
 * place opens its details, and a new place is added at the current location.
 */
@Composable
fun PlacesScreenV2(
    component: PlacesComponent,
    candy: TopBannerState?,
    onNext: () -> Unit,
    onPass: () -> Unit,
    onIntroComplete: () -> Unit,
    onIntroSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Recomposes whenever the component publishes a new state. Every field read below comes from
    // this one snapshot.
    val uiState by component.uiState.collectAsState()
    // The hint text and its inline glyphs are built on every composition, whether or not the hint
    // is shown.
    val (promptedHintText, promptedHintInline) = promptedCheckinHintContent()
    // The prompted check-in hint yields to the top banner, like the hints of the first version.
    val showPromptedCheckinHint = candy == null && !uiState.currentUserPromptedCheckinsEnabled &&
        !uiState.promptedCheckinHintDismissed

    // The column is capped at contentMaxWidth and centred at the top, so on wide windows it sits
    // in the middle.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // The banner's four clicks are passed straight through to the caller's callbacks and
            // never reach the component.
            candy?.let { banner ->
                TopBanner(
                    state = banner,
                    onCandyClick = onNext,
                    onNoteClick = onPass,
                    onIntroCandyClick = onIntroComplete,
                    onIntroNoteClick = onIntroSkip,
                    modifier = Modifier.padding(Spacing.md),
                )
            }
            // The chip row is left out entirely while manualCheckInPois is empty.
            if (uiState.manualCheckInPois.isNotEmpty()) {
                ManualCheckInChipRow(
                    pois = uiState.manualCheckInPois,
                    onCheckIn = component::onManualCheckIn,
                )
            }
            if (showPromptedCheckinHint) {
                PlacesHintBanner(
                    text = promptedHintText,
                    inlineContent = promptedHintInline,
                    onDismiss = component::onDismissPromptedCheckinHint,
                    modifier = Modifier.padding(horizontal = Spacing.md),
                )
            }
            // Both moderation lambdas build an action for each entry from the blocking flag, the
            // viewer's id and the id of the entry's user. moderationActionFor decides from these
            // three values what the row offers.
            UserLatestCheckInList(
                userLatestCheckIns = uiState.userLatestCheckIns,
                currentTimeMillis = uiState.currentTimeMillis,
                onChatClick = component::onCheckInChatClick,
                blockActionFor = { entry ->
                    moderationActionFor(uiState.blockingEnabled, uiState.currentUserId, entry.userId) {
                        // Blocking targets the user behind the entry.
                        component.onBlockUser(entry.userId)
                    }
                },
                reportActionFor = { entry ->
                    moderationActionFor(uiState.blockingEnabled, uiState.currentUserId, entry.userId) {
                        // Reporting targets the entry's latest check-in by its id, not the user.
                        component.onReportCheckIn(entry.latestCheckIn.id)
                    }
                },
            )
            // Without a map the places are listed; a click selects one like a map marker would.
            uiState.pointsOfInterest.forEach { poi ->
                Text(
                    text = "${PlaceCategory.fromKey(poi.category).emoji} ${poi.name}",
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { component.onPoiClick(poi.id) }
                        .padding(horizontal = Spacing.md, vertical = Spacing.sm),
                )
            }
            // Adding needs a known position, which the component takes as the new place's spot.
            if (uiState.currentUserLocation != null) {
                // The button is hidden, not disabled, while currentUserLocation is null.
                OutlinedButton(
                    onClick = component::onAddPlaceAtCurrentLocation,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.md),
                ) {
                    Text(stringRes(Res.string.places_add_at_current_location_button))
                }
            }
        }
    }

    // Only the presence of the pin matters here; the sheet does not read its value.
    uiState.tempAddLocationPin?.let {
        // Swiping the sheet away or tapping outside it calls onCancelNewPlace, the same path as
        // the form's Cancel button. skipPartiallyExpanded makes the sheet open fully, with no
        // half-height stop.
        ModalBottomSheet(
            onDismissRequest = component::onCancelNewPlace,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            // Every field and the error come back from uiState, so the form shows the component's
            // draft. Save stays disabled while uiState.isSubmitting is true.
            AddPlaceForm(
                name = uiState.newPlaceName,
                description = uiState.newPlaceDescription,
                category = uiState.newPlaceCategory,
                isSubmitting = uiState.isSubmitting,
                error = uiState.submitError,
                onNameChanged = component::onNewPlaceNameChanged,
                onDescriptionChanged = component::onNewPlaceDescriptionChanged,
                onCategoryChanged = component::onNewPlaceCategoryChanged,
                onSubmit = component::onSubmitNewPlace,
                onCancel = component::onCancelNewPlace,
            )
        }
    }

    // Dismissing the details sheet reports to onDismissPoiDetails. Delete passes the selected
    // place's id.
    uiState.selectedPoi?.let { selected ->
        ModalBottomSheet(onDismissRequest = component::onDismissPoiDetails) {
            // Only the author of the place is offered delete.
            PoiDetailsSheet(
                poi = selected,
                canDelete = uiState.currentUserId == selected.authorId,
                onDelete = { component.onDeletePoi(selected.id) },
            )
        }
    }
}
