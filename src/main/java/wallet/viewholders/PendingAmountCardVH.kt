/*
 * Draws a rounded surface card with a fixed title and description on the left and the bound item's
 * amount on the right. The view holder only forwards each bound item to a private composable,
 * which reads nothing from the item but its amount string.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ComposeViewHolder
import app.operations.PendingAmountItem
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme

class PendingAmountCardVH(context: Context) : ComposeViewHolder<PendingAmountItem>(context) {
    @Composable
    override fun renderContent(item: PendingAmountItem) {
        Content(item = item)
    }
}

@Composable
private fun Content(
    item: PendingAmountItem
) {
    // Padding comes before background, so the 24 dp top gap and the 20 dp side gaps stay outside
    // the coloured shape instead of being painted.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = 20.dp)
            .background(
                color = AppTheme.colors.surface.primary,
                shape = AppTheme.shapes.medium
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 16 dp padding sits inside the background and keeps the text off the card's edges.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1f gives the title column all the width left once the amount is measured,
            // which pushes the amount to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                text(
                    text = stringResource(StringResources.pendingAmountTitle),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.standard.headline.bold
                )
                text(
                    text = stringResource(StringResources.pendingAmountDescription),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.standard.body.medium
                )
            }
            // The amount string is shown as given, with no formatting applied here.
            text(
                text = item.amount,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.standard.headline.bold
            )
        }

    }
}
