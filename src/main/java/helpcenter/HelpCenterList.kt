package helpcenter

import androidx.compose.foundation.background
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
import banners.infoText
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
    // Rows are always ordered: warning banner, open section, closed section, then the
    // support-hours notice.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        if (additionalInfo != null) {
            item {
                infoText(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    additionalInfo.title,
                    additionalInfo.message,
                    BannerStyle.WARNING,
                    additionalInfo.icon,
                )
            }
        }

        // The section title is added only when its list has items, so an empty section shows no
        // header.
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

        // The notice needs at least one request; with both lists empty, only the banner, if any,
        // is shown.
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
    // Padding before background insets the tinted box 20dp horizontally; the inner 16dp padding
    // keeps the text off the box edges.
    stringResource(StringResources.CustomerSupportHours).text(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .background(
                color = AppTheme.colors.background.primary,
                shape = AppTheme.shapes.medium,
            )
            .padding(16.dp),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.regular,
        align = TextAlign.Center,
    )
}

@Composable
private fun HelpCenterListSectionTitle(title: String) {
    title.text(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 16.dp, bottom = 8.dp),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.body.small.bold,
    )
}
//endregion
