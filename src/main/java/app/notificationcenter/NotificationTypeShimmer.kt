/*
 * Draws a loading skeleton of three identical sections. Each section has a title bar, a subtitle
 * block and a bordered card holding two switch rows split by a divider. Every block is an empty
 * Box drawn through defaultPlaceholder with visible fixed to true, so the layout never switches to
 * real content itself. The public entry point takes only a modifier, and the private helpers need
 * no state or call order.
 */
package app.notificationcenter

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme

@Composable
fun NotificationTypeShimmer(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caller's modifier comes before fillMaxSize, and the three sections stack from the
        // top.
        repeat(3) { NotificationTypeShimmerItem() }
    }
}

@Composable
private fun NotificationTypeShimmerItem() {
    // The title, subtitle and card are spaced 8dp apart inside 20dp by 24dp padding.
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Title placeholder
        ShimmerBox(modifier = Modifier.size(100.dp, 22.dp))

        // Subtitle placeholder
        ShimmerBox(modifier = Modifier.fillMaxWidth().height(46.dp))

        // Switch items placeholder
        Column(
            modifier = Modifier
                .clip(AppTheme.shapes.medium)
                .border(1.dp, AppTheme.colors.neutral.outline, AppTheme.shapes.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // clip and border both use AppTheme.shapes.medium, so the outline follows the clipped
            // corners.
            NotificationTypeShimmerSwitchItem()
            HorizontalDivider(color = AppTheme.colors.neutral.outline)
            NotificationTypeShimmerSwitchItem()
        }
    }
}

@Composable
private fun NotificationTypeShimmerSwitchItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Label placeholder
        ShimmerBox(modifier = Modifier.size(80.dp, 24.dp))

        // Switch placeholder
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(8.dp)
                .size(52.dp, 32.dp)
                .defaultPlaceholder(visible = true, shape = CircleShape)
        )
    }
}

@Composable
private fun ShimmerBox(
    modifier: Modifier = Modifier,
) {
    // The caller's size comes first, so the small-shape placeholder covers exactly that area.
    Box(
        modifier = modifier
            .defaultPlaceholder(visible = true, shape = AppTheme.shapes.small)
    )
}
