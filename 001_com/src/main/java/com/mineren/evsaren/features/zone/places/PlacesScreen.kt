/*
 * Renders a places screen from the component's uiState flow. It shows optional hint banners, a map
 * when location access allows, and a scrollable area with manual check-in chips, users' latest
 * check-ins and a location permission card, plus modal sheets for adding a place or viewing a
 * selected point of interest. Every user action is forwarded to a component method, and the only
 * local state is the visible sheet's top Y in root coordinates. Either sheet writes that value as
 * it is laid out, and the map receives it only while a sheet is open.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.ui.components.moderationActionFor
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing

import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.background_location_permission_description
import evsaren.compose_ui.generated.resources.background_location_permission_grant_button
import evsaren.compose_ui.generated.resources.background_location_permission_title
import evsaren.compose_ui.generated.resources.location_permission_description
import evsaren.compose_ui.generated.resources.location_permission_grant_button
import evsaren.compose_ui.generated.resources.location_permission_title

/**
 * isTopBannerShowing suppresses both hint banners, so a caller that shows its own banner at the
 * top never stacks these hints under it.
 */
@Composable
fun PlacesScreen(
    component: PlacesComponent,
    modifier: Modifier = Modifier,
    isTopBannerShowing: Boolean = false,
) {
    // collectAsState recomposes on every new uiState emission; all conditions and branches below
    // read this single snapshot.
    val uiState by component.uiState.collectAsState()

    // Top edge of whichever bottom sheet is visible, passed on to the map.
    var sheetTopY by remember { mutableIntStateOf(0) }
    // Mirrors the two conditions that open the ModalBottomSheets further down; if both the pin and
    // selectedPoi were set, both sheets would compose and write the same sheetTopY.
    val hasVisibleSheet = uiState.tempAddLocationPin != null || uiState.selectedPoi != null
    // With no sheet open, Int.MAX_VALUE is passed so the map sees an edge below any screen
    // position, and a stale value left by a closed sheet never reaches it; e.g. sheet at y=900
    // gives 900, after dismissal MAX_VALUE.
    val effectiveSheetTopY = if (hasVisibleSheet) sheetTopY else Int.MAX_VALUE

    val locationPermissionState = uiState.locationPermissionState
    // The map is shown when location is Unsupported or Determined with any level other than Never;
    // NotDetermined and any other state hide it.
    val showMap = when (locationPermissionState) {
        is LocationPermissionState.Unsupported -> true
        is LocationPermissionState.Determined ->
            locationPermissionState.allowedWhen != LocationAccessLevel.Never
        else -> false
    }
    // The map also waits for initialMapPosition; until it is non-null the whole map box is left
    // out, which in turn hides the add-place hint.
    val isMapShowing = showMap && uiState.initialMapPosition != null
    // The safe cast yields null for any non-Determined state, and null == Always is false, so only
    // a Determined state with Always counts as background access.
    val backgroundGranted =
        (uiState.locationPermissionState as? LocationPermissionState.Determined)
            ?.allowedWhen == LocationAccessLevel.Always
    // The add-place hint needs no top banner, map support on this platform, a visible map, a known
    // user location and no prior dismissal.
    val showAddPlaceHint = !isTopBannerShowing && isMapSupported() && isMapShowing &&
        uiState.currentUserLocation != null && !uiState.addPlaceHintDismissed
    // Targets users who already granted Always but have auto check-ins turned off; unlike the
    // add-place hint it does not depend on the map being visible.
    val showAutoCheckinHint = !isTopBannerShowing && backgroundGranted && !uiState.currentUserAutoCheckinsEnabled &&
        !uiState.autoCheckinHintDismissed
    // Both hint contents are built on every composition, even when their banners are hidden, and
    // destructured into the banner text and its inline content.
    val (addPlaceHintText, addPlaceHintInline) = addPlaceHintContent()
    val (autoCheckinHintText, autoCheckinHintInline) = autoCheckinHintContent()

    // The outer box pins the column to the top center, so on wide screens the content column stays
    // capped at contentMaxWidth and centered.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = Sizes.contentMaxWidth)
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showAddPlaceHint) {
                PlacesHintBanner(
                    text = addPlaceHintText,
                    inlineContent = addPlaceHintInline,
                    onDismiss = component::onDismissAddPlaceHint,
                    modifier = Modifier.padding(horizontal = Spacing.md),
                )
            }
            // The map box is clamped between mapMinHeight and mapMaxHeight, leaving the rest of
            // the column's height to the scrollable area below.
            if (isMapShowing) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = Sizes.mapMinHeight, max = Sizes.mapMaxHeight),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // listOfNotNull passes an empty list while the user location is unknown and
                    // one element otherwise; the pin emoji comes from mapping the selected
                    // category key through PlaceCategory.fromKey.
                    PlacesMap(
                        initialPosition = uiState.initialMapPosition,
                        focusPosition = uiState.mapFocusPosition,
                        focusVersion = uiState.mapFocusVersion,
                        pointsOfInterest = uiState.pointsOfInterest,
                        userLocations = listOfNotNull(uiState.currentUserLocation),
                        tempAddLocationPin = uiState.tempAddLocationPin,
                        tempAddLocationEmoji = PlaceCategory.fromKey(uiState.newPlaceCategory).emoji,
                        overlaySheetTopY = effectiveSheetTopY,
                        onMapLongClick = component::onMapLongClick,
                        onMapClick = component::onMapClick,
                        onPoiClick = component::onPoiClick,
                        onAddPlaceAtCurrentLocation = component::onAddPlaceAtCurrentLocation,
                        onMapInteraction = component::onMapInteraction,
                        onRecenterMap = component::onRecenterMap,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(Spacing.md),
                    )
                }
            }

            // weight(1f) gives this column whatever height remains after the hint and map, and
            // verticalScroll lets its content grow past that height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The chip row is left out entirely when there are no POIs available for manual
                // check-in.
                if (uiState.manualCheckInPois.isNotEmpty()) {
                    ManualCheckInChipRow(
                        pois = uiState.manualCheckInPois,
                        onCheckIn = component::onManualCheckIn,
                    )
                }
                if (showAutoCheckinHint) {
                    PlacesHintBanner(
                        text = autoCheckinHintText,
                        inlineContent = autoCheckinHintInline,
                        onDismiss = component::onDismissAutoCheckinHint,
                        modifier = Modifier.padding(horizontal = Spacing.md, vertical = Spacing.sm),
                    )
                }

                // Both moderation lambdas pass blockingEnabled and the current and entry user ids
                // to moderationActionFor; the callbacks capture the entry, blocking by user id and
                // reporting by the check-in's id.
                UserLatestCheckInList(
                    userLatestCheckIns = uiState.userLatestCheckIns,
                    currentTimeMillis = uiState.currentTimeMillis,
                    onChatClick = component::onCheckInChatClick,
                    blockActionFor = { entry ->
                        moderationActionFor(uiState.blockingEnabled, uiState.currentUserId, entry.userId) {
                            component.onBlockUser(entry.userId)
                        }
                    },
                    reportActionFor = { entry ->
                        moderationActionFor(uiState.blockingEnabled, uiState.currentUserId, entry.userId) {
                            component.onReportCheckIn(entry.latestCheckIn.id)
                        }
                    },
                )

                // Permission card choice: NotDetermined always shows the foreground card with no
                // ignore option, Unsupported and Always show nothing, while Never and WhenInUse
                // show cards until dismissed.
                when (val state = uiState.locationPermissionState) {
                    is LocationPermissionState.NotDetermined -> {
                        // canAskTwoTier is fixed to true here because no decision has been made
                        // yet.
                        LocationPermissionCard(
                            titleRes = Res.string.location_permission_title,
                            descriptionRes = Res.string.location_permission_description,
                            buttonLabelRes = Res.string.location_permission_grant_button,
                            canAskTwoTier = true,
                            onReview = component::onRequestLocationPermission,
                            onOpenSettings = component::onOpenLocationSettings,
                        )
                    }
                    is LocationPermissionState.Unsupported -> Unit
                    is LocationPermissionState.Determined -> {
                        when (state.allowedWhen) {
                            LocationAccessLevel.Never ->
                                if (!uiState.foregroundPermissionDismissed) {
                                    // Foreground card for a denied state; canAskWhenInUse decides
                                    // the two-tier flow, and onIgnoreForever lets the user hide it
                                    // through foregroundPermissionDismissed.
                                    LocationPermissionCard(
                                        titleRes = Res.string.location_permission_title,
                                        descriptionRes = Res.string.location_permission_description,
                                        buttonLabelRes = Res.string.location_permission_grant_button,
                                        canAskTwoTier = state.canAskWhenInUse,
                                        onReview = component::onRequestLocationPermission,
                                        onOpenSettings = component::onOpenLocationSettings,
                                        onIgnoreForever = component::onIgnoreForeverForegroundPermission,
                                    )
                                }
                            LocationAccessLevel.WhenInUse ->
                                if (!uiState.backgroundPermissionDismissed) {
                                    // Asks to upgrade from when-in-use to background access, using
                                    // canAttemptAlways and its own dismissal flag, independent of
                                    // the foreground one.
                                    LocationPermissionCard(
                                        titleRes = Res.string.background_location_permission_title,
                                        descriptionRes = Res.string.background_location_permission_description,
                                        buttonLabelRes = Res.string.background_location_permission_grant_button,
                                        canAskTwoTier = state.canAttemptAlways,
                                        onReview = component::onRequestBackgroundLocationPermission,
                                        onOpenSettings = component::onOpenLocationSettings,
                                        onIgnoreForever = component::onIgnoreForeverBackgroundPermission,
                                    )
                                }
                            LocationAccessLevel.Always -> Unit
                        }
                    }
                }
            }
        }
    }

    // The add-place sheet exists only while tempAddLocationPin is non-null; dismissing it by
    // gesture calls onCancelNewPlace, the same as the Cancel button.
    uiState.tempAddLocationPin?.let {
        // Remembered inside the let block, so the sheet state is discarded when the pin clears and
        // starts fresh for the next pin; skipPartiallyExpanded opens the sheet fully.
        val addPlaceSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = component::onCancelNewPlace,
            sheetState = addPlaceSheetState,
        ) {
            // The form reports its root Y position, truncated to Int, as the sheet top, e.g. 812.7
            // becomes 812; this is what the map receives through effectiveSheetTopY.
            AddPlaceForm(
                name = uiState.newPlaceName,
                description = uiState.newPlaceDescription,
                category = uiState.newPlaceCategory,
                isSubmitting = uiState.isSubmitting,
                onNameChanged = component::onNewPlaceNameChanged,
                onDescriptionChanged = component::onNewPlaceDescriptionChanged,
                onCategoryChanged = component::onNewPlaceCategoryChanged,
                onSubmit = component::onSubmitNewPlace,
                onCancel = component::onCancelNewPlace,
                modifier = Modifier.onGloballyPositioned { coords ->
                    sheetTopY = coords.positionInRoot().y.toInt()
                },
            )
        }
    }

    // The POI details sheet uses the default sheet state, so it may open partially expanded, and
    // its dismissal goes to onDismissPoiDetails.
    uiState.selectedPoi?.let { selected ->
        ModalBottomSheet(
            onDismissRequest = component::onDismissPoiDetails,
        ) {
            // Deletion is offered only when the current user authored the POI; the sheet writes
            // its top Y into sheetTopY the same way the add-place form does.
            PoiDetailsSheet(
                poi = selected,
                canDelete = uiState.currentUserId == selected.authorId,
                onDelete = { component.onDeletePoi(selected.id) },
                modifier = Modifier.onGloballyPositioned { coords ->
                    sheetTopY = coords.positionInRoot().y.toInt()
                },
            )
        }
    }
}
