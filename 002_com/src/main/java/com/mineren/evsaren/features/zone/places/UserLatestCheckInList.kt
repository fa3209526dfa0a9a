/*
 * Shows a header and then either an empty-state message or one CheckInCard per entry in the given
 * list, in list order. The caller supplies the current time, which is handed unchanged to every
 * card. Each card gets its own chat callback, built here from the entry's check-in id. Block and
 * report actions come from caller factories that return null by default.
 */
package com.mineren.evsaren.features.zone.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mineren.evsaren.features.zone.checkin.CheckInCard
import com.mineren.evsaren.ui.resources.stringRes
import com.mineren.evsaren.ui.theme.Spacing
import evsaren.compose_ui.generated.resources.Res
import evsaren.compose_ui.generated.resources.checkin_no_recent
import evsaren.compose_ui.generated.resources.checkin_recent_header

/**
 * The block and report factories are called once per entry on each recomposition, and whatever
 * they return, including null, goes straight to the card.
 */
@Composable
fun UserLatestCheckInList(
    userLatestCheckIns: List<UIUserLatestCheckIn>,
    currentTimeMillis: Long,
    onChatClick: (checkInId: String) -> Unit,
    blockActionFor: (UIUserLatestCheckIn) -> (() -> Unit)? = { null },
    reportActionFor: (UIUserLatestCheckIn) -> (() -> Unit)? = { null },
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringRes(Res.string.checkin_recent_header),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = Spacing.md, vertical = Spacing.sm)
        )
        // An empty list shows only the centred placeholder text, and no cards are built.
        if (userLatestCheckIns.isEmpty()) {
            Column(
                modifier = Modifier.padding(Spacing.md),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringRes(Res.string.checkin_no_recent),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            // The chat lambda is remembered and keyed on both the parent callback and the entry,
            // so it is rebuilt only when one of them changes. It binds the id so that the parent's
            // callback receives a String instead of the whole entry.
            userLatestCheckIns.forEach { uiCheckInData ->
                val onChatItemClick: () -> Unit = remember(onChatClick, uiCheckInData) {
                    {
                        onChatClick(uiCheckInData.latestCheckIn.id)
                    }
                }
                // The vertical padding gives each card its own spacing, since the Column's
                // Arrangement.Top adds no gaps between children.
                CheckInCard(
                    checkIn = uiCheckInData.latestCheckIn,
                    colorHex = uiCheckInData.colorHex,
                    currentTimeMillis = currentTimeMillis,
                    replyCount = uiCheckInData.replyCount,
                    onChatClick = onChatItemClick,
                    onBlockUser = blockActionFor(uiCheckInData),
                    onReport = reportActionFor(uiCheckInData),
                    modifier = Modifier.padding(vertical = Spacing.xs)
                )
            }
        }
    }
}
