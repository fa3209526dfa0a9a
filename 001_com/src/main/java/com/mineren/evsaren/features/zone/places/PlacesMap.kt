/*
 * Draws a MapLibre map of places with floating controls and sends map gestures and taps back to
 * the caller through callbacks. PlacesMap first checks that a start position exists and that the
 * map is supported, then hands everything to MapContent and draws the add and recenter buttons
 * over it. MapContent owns the camera and two pieces of local state: the map's bottom edge in root
 * pixels, which the layout callback writes and the focus effect reads, and a loaded flag, which
 * MapLibre's load callbacks set and the loading shutter reads. Points of interest, user locations
 * and the temporary pin each become GeoJSON sources with their own layers, and taps are sorted by
 * the properties stored on those features. The focus effect is keyed on the measured bottom edge,
 * so it runs again once the first layout has reported the real value.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.mineren.evsaren.domain.models.PlaceCategory
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.CornerRadius
import com.mineren.evsaren.ui.theme.Sizes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.ic_near_me
import evsaren.compose_ui.generated.resources.places_add_at_current_location_button
import evsaren.compose_ui.generated.resources.places_map_coming_soon
import evsaren.compose_ui.generated.resources.places_recenter_button
import org.jetbrains.compose.resources.painterResource
import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.rememberCameraState
import org.maplibre.compose.expressions.dsl.const
import org.maplibre.compose.expressions.dsl.convertToColor
import org.maplibre.compose.expressions.dsl.feature
import org.maplibre.compose.expressions.dsl.image
import org.maplibre.compose.expressions.value.SymbolAnchor
import org.maplibre.compose.layers.CircleLayer
import org.maplibre.compose.layers.SymbolLayer
import org.maplibre.compose.map.MaplibreMap
import org.maplibre.compose.sources.GeoJsonData
import org.maplibre.compose.sources.rememberGeoJsonSource
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.FeatureCollection
import org.maplibre.spatialk.geojson.Point
import org.maplibre.spatialk.geojson.Position
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * MapLibre map widget showing points of interest, user locations and a temporary add-place pin.
 *
 * **Camera management:** The map's camera state is managed internally and centred on
 * [initialPosition] at mount time. When [focusPosition] or [focusVersion] changes, the
 * camera animates to the focus position.
 *
 * **Overlay avoidance:** [overlaySheetTopY] is the Y pixel coordinate (in root space)
 * of the top edge of whichever sheet is currently covering this map. The camera keeps
 * the focused position in the part of the map above that sheet.
 *
 * **Map interaction reporting:** [onMapInteraction] is called whenever the user pans or
 * zooms the map directly (as opposed to the camera moving programmatically).
 */
@Composable
fun PlacesMap(
    initialPosition: Position?,
    focusPosition: Position?,
    focusVersion: Long,
    pointsOfInterest: List<UIPointOfInterest>,
    userLocations: List<UIUserLocation>,
    tempAddLocationPin: Position?,
    tempAddLocationEmoji: String,
    overlaySheetTopY: Int,
    onMapLongClick: (latitude: Double, longitude: Double) -> Unit,
    onMapClick: () -> Unit,
    onPoiClick: (poiId: String) -> Unit,
    onAddPlaceAtCurrentLocation: () -> Unit,
    onMapInteraction: () -> Unit,
    onRecenterMap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The box fills the space it is given even when nothing is drawn inside it, so the parent
    // layout keeps the same size in every branch.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Box is inline, so this return leaves PlacesMap itself and leaves an empty box; the
        // camera cannot be created without a start target.
        if (initialPosition == null) return

        // When the map is not supported, the placeholder takes the place of both the map and its
        // controls, because the return skips the control column as well.
        if (!isMapSupported()) {
            MapComingSoonPlaceholder()
            return
        }

        MapContent(
            initialPosition = initialPosition,
            focusPosition = focusPosition,
            focusVersion = focusVersion,
            pointsOfInterest = pointsOfInterest,
            userLocations = userLocations,
            tempAddLocationPin = tempAddLocationPin,
            tempAddLocationEmoji = tempAddLocationEmoji,
            overlaySheetTopY = overlaySheetTopY,
            onMapLongClick = onMapLongClick,
            onMapClick = onMapClick,
            onPoiClick = onPoiClick,
            onMapInteraction = onMapInteraction,
        )

        // Floating add/recenter controls above the map.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(Spacing.sm),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            // Because the column is spaced vertically, the add button sits above the recenter
            // button in the top-end corner.
            AddPlaceAtLocationButton(onClick = onAddPlaceAtCurrentLocation)
            RecenterButton(onClick = onRecenterMap)
        }
    }
}

// ── Coming-soon placeholder ───────────────────────────────────────────────────

@Composable
private fun MapComingSoonPlaceholder() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The placeholder uses the same icon as the recenter button, drawn at Spacing.xxl and
        // tinted like the text under it.
        Icon(
            painter = painterResource(Res.drawable.ic_near_me),
            contentDescription = null,
            modifier = Modifier.size(Spacing.xxl),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(Spacing.md))
        Text(
            text = stringRes(Res.string.places_map_coming_soon),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

// ── Map content ───────────────────────────────────────────────────────────────

@Composable
private fun MapContent(
    initialPosition: Position,
    focusPosition: Position?,
    focusVersion: Long,
    pointsOfInterest: List<UIPointOfInterest>,
    userLocations: List<UIUserLocation>,
    tempAddLocationPin: Position?,
    tempAddLocationEmoji: String,
    overlaySheetTopY: Int,
    onMapLongClick: (latitude: Double, longitude: Double) -> Unit,
    onMapClick: () -> Unit,
    onPoiClick: (poiId: String) -> Unit,
    onMapInteraction: () -> Unit,
) {
    // Density turns pixel distances from layout into the Dp padding that the camera expects.
    val density = LocalDensity.current
    // Root-space Y of the bottom edge of the map container (updated via onGloballyPositioned).
    var mapBottomY by remember { mutableIntStateOf(0) }
    // Whether MapLibre has finished (or failed) loading; the loading shutter covers the map until then.
    var mapLoaded by remember { mutableStateOf(false) }

    // The base style follows the system theme, and the style URL below is built with the matching
    // dark or light path segment.
    val systemStyle = if (isSystemInDarkTheme()) "dark" else "light"
    val mapStyleUrl = "https://api.protomaps.com/styles/v5/${systemStyle}/en.json?key=PROTOMAPS_API_KEY"

    // The first position is read only when the camera state is created, so later changes to
    // initialPosition do not move the camera; only the focus effect does.
    val cameraState = rememberCameraState(
        firstPosition = CameraPosition(
            target = initialPosition,
            zoom = 13.0,
        )
    )

    // Built once with no keys, so the same options object is passed to MaplibreMap on every
    // recomposition.
    val mapOptions = remember { placesMapOptions() }

    // ── Report user-driven camera moves ───────────────────────────────────────────────────────
    // When the user pans or zooms the map directly, call onMapInteraction.
    LaunchedEffect(cameraState.moveReason) {
        // The effect restarts only when moveReason changes value, so a run of gesture moves
        // reports once, when the reason switches to GESTURE, and not once for each frame.
        if (cameraState.moveReason == CameraMoveReason.GESTURE) {
            onMapInteraction()
        }
    }

    // ── Camera animation: pan to a new focus location ─────────────────────────────────────────
    LaunchedEffect(focusPosition, focusVersion, overlaySheetTopY, mapBottomY) {
        // With no focus position the effect ends without moving the camera, but it still runs
        // again whenever any of its four keys changes.
        val target = focusPosition ?: return@LaunchedEffect
        // Pad the bottom of the viewport by the part of the map hidden behind the overlay sheet.
        val hiddenHeight = with(density) { (mapBottomY - overlaySheetTopY).coerceAtLeast(0).toDp() }
        // copy keeps the current zoom and the other camera fields and replaces only the target and
        // the bottom padding. Example: mapBottomY 2000 and sheet top 1400 give 600 px, which is
        // 200.dp at density 3, so the target is centred in the upper part of the map. A sheet top
        // of 2100 gives −100, which is clamped to 0. A change to any key cancels this suspended
        // animation and starts a new one.
        cameraState.animateTo(
            cameraState.position.copy(
                target = target,
                padding = PaddingValues(bottom = hiddenHeight),
            )
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                val pos = coords.positionInRoot()
                // positionInRoot is a float and height is an int; the sum is truncated to an int
                // pixel row in the same root space as overlaySheetTopY.
                mapBottomY = (pos.y + coords.size.height).toInt()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Both click handlers return Consume, so MapLibre treats every tap and long press as
        // handled here.
        MaplibreMap(
            baseStyle = BaseStyle.Uri(mapStyleUrl),
            cameraState = cameraState,
            options = mapOptions,
            onMapLongClick = { position, _ ->
                onMapLongClick(position.latitude, position.longitude)
                ClickResult.Consume
            },
            onMapClick = { _, offset ->
                val features = cameraState.projection?.queryRenderedFeatures(offset)
                val poiFeature = features?.firstOrNull {
                    // With a null projection there are no features and the tap goes to onMapClick.
                    // Otherwise the first matching feature in the order queryRenderedFeatures
                    // returns is used.
                    it.properties?.containsKey("id") == true && it.properties?.containsKey("displayName") != true
                }
                if (poiFeature != null) {
                    // A rendered feature with an "id" property and no "displayName" (user locations
                    // carry one) is reported through onPoiClick.
                    // The temporary pin has empty properties, so a tap on it counts as a plain map
                    // click.
                    val idElement = poiFeature.properties?.get("id")
                    // The id is read as the primitive's text content, which is the POI id string
                    // written into the feature properties below.
                    val poiId = idElement?.jsonPrimitive?.content
                    if (poiId != null) {
                        onPoiClick(poiId)
                    }
                } else {
                    // Taps on empty map, on user-location circles and on the temporary pin all end
                    // up here.
                    onMapClick()
                }
                ClickResult.Consume
            },
            onMapLoadFailed = { mapLoaded = true },
            onMapLoadFinished = { mapLoaded = true },
        ) {
            // Each group of layers is composed only while its list or pin is present, so an empty
            // list removes that layer and its source from the map.
            if (pointsOfInterest.isNotEmpty()) {
                // Sizes in sp are turned into Dp, so 40.sp is 40.dp at font scale 1 and 60.dp at
                // font scale 1.5; the marker image grows with the user's font setting.
                val textMeasurer = rememberTextMeasurer()
                val emojiSizeDp = with(LocalDensity.current) { 40.sp.toDp() }
                val poiEmojiSize = DpSize(emojiSizeDp, emojiSizeDp)

                // One SymbolLayer per category, each drawn with that category's emoji.
                val poisByCategory = pointsOfInterest.groupBy { it.category }
                // groupBy keeps categories in the order they first appear in pointsOfInterest, and
                // the layers are composed in that order.
                for ((categoryKey, pois) in poisByCategory) {
                    // Keying by category ties each category's remembered painter and source to
                    // that category, so adding or removing a category does not shift remembered
                    // state onto another one.
                    key(categoryKey) {
                        val category = PlaceCategory.fromKey(categoryKey)
                        // The emoji is measured once per category ordinal at 32.sp. The painter's
                        // intrinsic size is the measured text size, and drawing it replays the
                        // stored layout.
                        val emojiPainter = remember(category.ordinal) {
                            val layout = textMeasurer.measure(
                                text = AnnotatedString(category.emoji),
                                style = TextStyle(fontSize = 32.sp),
                            )
                            object : Painter() {
                                override val intrinsicSize = layout.size.toSize()

                                override fun DrawScope.onDraw() {
                                    drawText(layout)
                                }
                            }
                        }
                        // GeoJSON positions take longitude first. Each feature carries only an
                        // "id", which is the shape the click filter above looks for.
                        val featureCollection = FeatureCollection(
                            pois.map { poi ->
                                Feature(
                                    geometry = Point(Position(poi.longitude, poi.latitude)),
                                    properties = JsonObject(mapOf("id" to JsonPrimitive(poi.id))),
                                )
                            }
                        )
                        val poiSource = rememberGeoJsonSource(GeoJsonData.Features(featureCollection))
                        // The id contains the category key, so each layer id is unique. Overlap
                        // and ignore-placement are set so every marker is drawn even when markers
                        // collide, and the bottom anchor puts the map point at the lower edge of
                        // the emoji.
                        SymbolLayer(
                            id = "poi-layer-$categoryKey",
                            source = poiSource,
                            iconImage = image(emojiPainter, size = poiEmojiSize),
                            iconAllowOverlap = const(true),
                            iconIgnorePlacement = const(true),
                            iconSize = const(1f),
                            iconAnchor = const(SymbolAnchor.Bottom),
                        )
                    }
                }
            }

            if (userLocations.isNotEmpty()) {
                // These features also carry "displayName", which keeps them out of the POI branch
                // of the click handler, and "color", which the circle layer reads for each
                // feature.
                val userLocationsSource = rememberGeoJsonSource(
                    data = GeoJsonData.Features(
                        FeatureCollection(
                            features = userLocations.map { userLocation ->
                                Feature(
                                    geometry = Point(Position(userLocation.longitude, userLocation.latitude)),
                                    properties = JsonObject(
                                        mapOf(
                                            "id" to JsonPrimitive(userLocation.id),
                                            "displayName" to JsonPrimitive(userLocation.userDisplayName),
                                            "color" to JsonPrimitive(userLocation.colorHex)
                                        )
                                    )
                                )
                            }
                        )
                    )
                )

                // The fill colour comes from each feature's "color" string, converted by the style
                // expression, and the 2.dp stroke uses the theme's onTertiary colour for every
                // circle.
                CircleLayer(
                    id = "user-locations-layer",
                    source = userLocationsSource,
                    radius = const(8.dp),
                    color = feature["color"].convertToColor(),
                    strokeWidth = const(2.dp),
                    strokeColor = const(MaterialTheme.colorScheme.onTertiary)
                )
            }

            if (tempAddLocationPin != null) {
                val pinPosition = tempAddLocationPin
                // Empty properties mean the click handler never matches the pin, so tapping it
                // counts as a plain map click.
                val pinSource = rememberGeoJsonSource(
                    data = GeoJsonData.Features(
                        Feature(
                            geometry = Point(pinPosition.longitude, pinPosition.latitude),
                            properties = JsonObject(emptyMap())
                        )
                    )
                )

                // This is a text measurer separate from the one in the POI block, since each block
                // is composed only on its own condition.
                val textMeasurer = rememberTextMeasurer()
                val emoji = tempAddLocationEmoji
                // Re-measure the pin emoji only when it changes.
                val emojiPainter = remember(emoji) {
                    val layout = textMeasurer.measure(
                        text = AnnotatedString(emoji),
                        style = TextStyle(fontSize = 32.sp)
                    )
                    object : Painter() {
                        override val intrinsicSize = layout.size.toSize()

                        override fun DrawScope.onDraw() {
                            drawText(layout)
                        }
                    }
                }
                // The pin uses the same 40.sp box as the POI markers, so both scale the same way
                // with font size.
                val density = LocalDensity.current
                val sizeDp = with(density) { 40.sp.toDp() }
                val emojiSize = DpSize(sizeDp, sizeDp)

                // The pin uses a single fixed layer id because there is at most one pin. Like the
                // POIs, it is anchored at the bottom and always drawn.
                SymbolLayer(
                    id = "temp-pin-layer",
                    source = pinSource,
                    iconImage = image(emojiPainter, size = emojiSize),
                    iconAllowOverlap = const(true),
                    iconIgnorePlacement = const(true),
                    iconSize = const(1.0f),
                    iconAnchor = const(SymbolAnchor.Bottom)
                )
            }
        }

        // Tonal overlay that fades out once MapLibre reports that loading finished or failed.
        MapLoadingShutter(visible = !mapLoaded)
    }
}

/**
 * Full-fill tonal overlay shown on top of MapLibre while the map is loading. Fades out once
 * it is no longer [visible].
 */
@Composable
private fun MapLoadingShutter(visible: Boolean) {
    // Changes to visible animate alpha between 1 and 0 over 250 ms instead of switching at once.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 250),
    )
    // Once fully transparent the shutter leaves composition. During the fade it still covers the
    // map at partial alpha.
    if (alpha == 0f) return
    // The box is drawn over MaplibreMap because it comes after the map in the same parent box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(alpha)
            .background(MaterialTheme.colorScheme.surfaceVariant),
    )
}

// ── Shared control components ─────────────────────────────────────────────────────────────────

/** Shared tonal icon button used for all map overlay controls. */
@Composable
private fun MapControlIconButton(
    onClick: () -> Unit,
    contentDescription: String,
    content: @Composable () -> Unit,
) {
    // The label is set on the button's semantics, and the content of each caller carries no
    // separate description, so screen readers announce the button once.
    FilledTonalIconButton(
        onClick = onClick,
        enabled = true,
        modifier = Modifier
            .size(Sizes.mapControlButton)
            .semantics(mergeDescendants = false) {
                this.contentDescription = contentDescription
            },
        shape = RoundedCornerShape(CornerRadius.md),
        colors = IconButtonDefaults.filledTonalIconButtonColors(
            containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
        ),
        content = content,
    )
}

/** Pin button for adding a place at the current location. */
@Composable
private fun AddPlaceAtLocationButton(onClick: () -> Unit) {
    val density = LocalDensity.current
    // Dp.toSp divides by the font scale, so the emoji is drawn at Sizes.iconSmall whatever the
    // user's font scale; at scale 2, 16.dp becomes 8.sp, which is drawn as 16.dp.
    val iconSizeSp = with(density) { Sizes.iconSmall.toSp() }
    MapControlIconButton(
        onClick = onClick,
        contentDescription = stringRes(Res.string.places_add_at_current_location_button),
    ) {
        // Pin emoji sized to match the small icon size.
        Text(
            text = "📍",
            fontSize = iconSizeSp,
        )
    }
}

/** Recenter button for the map camera. */
@Composable
private fun RecenterButton(onClick: () -> Unit) {
    MapControlIconButton(
        onClick = onClick,
        contentDescription = stringRes(Res.string.places_recenter_button),
    ) {
        // The description is null because MapControlIconButton already labels the button with the
        // recenter string.
        Icon(
            painter = painterResource(Res.drawable.ic_near_me),
            contentDescription = null,
        )
    }
}
