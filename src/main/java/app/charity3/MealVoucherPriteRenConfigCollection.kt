/*
 * Renders a vertical list of PriteRenConfig entries, each as a tappable row with an image, a
 * title, an amount and count line, and an optional chevron. MealVoucherPriteRenConfigsList decides
 * once, from the list size, whether descriptions are shown. It passes that flag and a click
 * callback bound to each item to PriteRenConfigItem, which lays out a single row.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.AppText
import designsystem.AppIcons
import designsystem.theme.AppTheme
import designsystem.drawables.AppDrawables as Images
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import app.ui.common.clickableRipple
import app.resources2.StringResources as Strings

@Composable
internal fun MealVoucherPriteRenConfigsList(
    items: List<PriteRenConfig>,
    onItemClicked: (PriteRenConfig) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.secondary)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Descriptions appear only when there are two or more items. With one item the row shows
        // just the title, and with three items each row adds its description on a second line.
        val showSubtitle = items.size > 1

        // Rows are emitted by position with no key. An empty list still draws the padded, coloured
        // column with nothing in it.
        items.forEach {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The lambda captures the current item, so a tap reports that exact PriteRenConfig
                // to onItemClicked.
                PriteRenConfigItem(
                    data = it,
                    showSubtitle = showSubtitle,
                    onClick = { onItemClicked(it) }
                )
            }
        }
    }
}

@Composable
private fun PriteRenConfigItem(
    data: PriteRenConfig,
    showSubtitle: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before background and clickableRipple, so the fill and ripple follow the
    // medium shape. Padding comes last, so the touch area includes it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .background(AppTheme.colors.background.secondary)
            .clickableRipple(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is decorative, and a null contentDescription keeps accessibility services from
        // announcing it.
        Image(
            painter = painterResource(id = Images.paperVoucher),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
        )
        // weight(1f) gives the text column all remaining width, which pushes the chevron to the
        // row's end.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = buildString {
                    append(stringResource(Strings.priteRenTitle))

                    if (showSubtitle) {
                        // The description is joined to the title with a newline, so one AppText
                        // shows both lines in the same style.
                        append("\n${data.description}")
                    }
                },
                textStyle = AppTheme.typography.body.large.regular,
                textColor = AppTheme.colors.content.primary
            )
            AppText(
                text = androidx.compose.ui.text.buildAnnotatedString {
                    // The amount and count are passed in that order, so the placeholders in
                    // priteRenValue must expect them in the same order.
                    append(
                        stringResource(
                            Strings.priteRenValue,
                            data.amount,
                            data.count
                        )
                    )
                },
                textStyle = AppTheme.typography.body.small.bold,
                textColor = AppTheme.colors.content.primary
            )
        }
        // The chevron only signals that details exist. The whole row stays clickable whether or
        // not hasDetails is true.
        if (data.hasDetails) {
            Image(
                painter = AppIcons.ChevronRight.painter,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(color = AppTheme.colors.content.tertiary)
            )
        }
    }
}
