/*
 * Renders a scrollable help-center list from open and closed requests plus an optional warning.
 * HelpCenterList fills a LazyColumn in a fixed order: the warning banner, the open section (a
 * title, then one row per request), the closed section, and a support-hours notice. Rows come from
 * HelpCenterListItem, which reads each request's icons, text fields and status label resource. The
 * section title and notice helpers are private and used only here. With both lists empty and no
 * additionalInfo, the column holds no items.
 */
package helpcenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import app.text.text
import app.resources2.StringResources
import designsystem.theme.AppTheme

@Composable
fun HelpCenterList(
    openRequests: List<HelpCenterListItem>,
    closedRequests: List<HelpCenterListItem>,
    additionalInfo: HelpCenterAdditionalInfo?,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        // A null additionalInfo adds no banner item. Its 20dp/16dp padding matches the notice's
        // outer padding.
        if (additionalInfo != null) {
            item {
                infoText(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    title = additionalInfo.title,
                    description = additionalInfo.message,
                    bannerStyle = BannerStyle.WARNING,
                    icon = additionalInfo.icon,
                )
            }
        }

        // An empty list adds neither its title nor rows, so no bare heading is shown. The closed
        // section below follows the same rule.
        if (openRequests.isNotEmpty()) {
            item {
                HelpCenterListSectionTitle(stringResource(StringResources.Open))
            }
            items(openRequests) { request ->
                HelpCenterListItem(request)
            }
        }

        if (closedRequests.isNotEmpty()) {
            item {
                HelpCenterListSectionTitle(stringResource(StringResources.Closed))
            }
            items(closedRequests) { request ->
                HelpCenterListItem(request)
            }
        }

        // The notice is added last, after both sections, when at least one request exists. For
        // example, 0 open and 3 closed still shows it, while two empty lists hide it even if a
        // banner is present.
        if (openRequests.isNotEmpty() || closedRequests.isNotEmpty()) {
            item {
                HelpCenterListNotice()
            }
        }
    }
}

//region Elements
@Composable
private fun HelpCenterListNotice() {
    // Modifier order matters here. The first padding sits outside the background, giving a 20dp
    // inset, and the trailing 16dp padding sits inside it, spacing the text from the rounded
    // card's edge.
    text(
        text = stringResource(StringResources.CustomerSupportHours),
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .background(
                color = AppTheme.colors.background.primary,
                shape = AppTheme.shapes.medium,
            )
            .padding(16.dp),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.regular,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun HelpCenterListSectionTitle(title: String) {
    // The two padding calls add up to 20dp at each side, 16dp above and 8dp below.
    text(
        text = title,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 16.dp, bottom = 8.dp),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.bold,
    )
}
//endregion

/** One request: its channel icon (with the lock of a closed request), subject, description, status and time. */
@Composable
fun HelpCenterListItem(item: HelpCenterListItem, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and the row padding is applied inside it.
    Row(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Box stacks the optional badge on top of the 24dp channel icon.
        Box {
            Image(
                painter = item.icon.painter(),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary),
            )
            // The 12dp badge aligns to the bottom-end corner, covering the icon's lower-right
            // quarter. When badgeIcon is null, only the main icon is drawn.
            item.badgeIcon?.let { badge ->
                Image(
                    painter = badge.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp).align(Alignment.BottomEnd),
                    colorFilter = ColorFilter.tint(AppTheme.colors.icon.secondary),
                )
            }
        }
        // weight(1f) gives this column the width left after the icon and the time text, which
        // keeps the time at the row's right end. Subject and description are cut with an ellipsis
        // at one and two lines.
        Column(modifier = Modifier.weight(1f)) {
            text(text = item.subject, style = AppTheme.typography.body.medium.bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            text(
                text = item.description,
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body.small.regular,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The label is resolved from the status enum's string resource id.
            text(
                text = stringResource(item.status.labelRes),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body.small.bold,
            )
        }
        // The time has no line limit and takes its natural width, so the text column shrinks to
        // fit it.
        text(text = item.time, color = AppTheme.colors.text.secondary, style = AppTheme.typography.body.small.regular)
    }
}
