/*
 * Builds a notification settings screen from caller-supplied state: a title header with a back
 * action and a loading spinner, then a content area that shows either a shimmer placeholder or the
 * list of notification types. The only state kept here is the overlay's animated alpha, which
 * fades a tinted layer over the content while the screen is disabled. The back press goes straight
 * to the caller's `onBackPressed` through `BackHandler.Classic`.
 */
package app.notificationcenter

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.notifications.NotificationType
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme

@Composable
fun NotificationCenterScreen(
    notificationTypes: List<NotificationType>,
    isDisabled: Boolean,
    isLoading: Boolean,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        titleHeader(
            title = stringResource(id = ResourceIds.vc),
            backHandler = BackHandler.Classic(onBackPressed),
            actions = {
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(18.dp),
                    )
                }
            },
        )
        NotificationCenterContent(
            notificationTypes = notificationTypes,
            isDisabled = isDisabled,
        )
    }
}

@Composable
private fun NotificationCenterContent(
    notificationTypes: List<NotificationType>,
    isDisabled: Boolean,
) {
    Box(modifier = Modifier) {
        // An empty list always shows the shimmer, whatever `isLoading` is.
        if (notificationTypes.isEmpty()) {
            NotificationTypeShimmer()
        } else {
            NotificationTypesList(
                notificationTypes = notificationTypes,
                isEnabled = !isDisabled,
            )
        }
        // Box stacks its children in order, so the overlay is emitted last to draw on top of the
        // shimmer or the list.
        NotificationCenterOverlay(isDisabled = isDisabled)
    }
}

@Composable
private fun NotificationCenterOverlay(isDisabled: Boolean) {
    // Going from enabled to disabled fades alpha from 0 to 0.5 over 350 ms, and going back fades
    // it to 0. At 0 the layer is fully transparent.
    val alpha by animateFloatAsState(
        targetValue = if (isDisabled) 0.5f else 0f,
        animationSpec = tween(durationMillis = 350),
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(alpha)
            .background(AppTheme.colors.neutral.divider),
    )
}

@Composable
private fun NotificationTypesList(
    notificationTypes: List<NotificationType>,
    isEnabled: Boolean,
) {
    // The navigation-bar insets become content padding, so the last row can scroll clear of the
    // system navigation bar.
    LazyColumn(
        contentPadding = WindowInsets.navigationBars.asPaddingValues(),
    ) {
        itemsIndexed(notificationTypes) { index, notificationType ->
            NotificationTypeItem(
                item = notificationType,
                settingsEnabled = isEnabled,
            )
            // Dividers go only between rows: with 3 items, `lastIndex` is 2, so dividers follow
            // index 0 and index 1 only.
            if (index < notificationTypes.lastIndex) {
                HorizontalDivider(
                    color = AppTheme.colors.neutral.divider,
                )
            }
        }
    }
}
