/*
 * Draws one merchant as a full-width clickable row, with an icon slot on the left and a column
 * holding the name, subtitle and wallets. Tapping anywhere in the row passes the same merchant
 * back through onMerchantSelected. The composable keeps no state of its own, so what it shows
 * follows the merchant it is given.
 */
package feature.merchant.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.text.text
import core.merchant.Merchant
import designsystem.theme.AppTheme
import icons.R

@Composable
fun MerchantItem(
    merchant: Merchant,
    onMerchantSelected: (Merchant) -> Unit,
    modifier: Modifier = Modifier
) {
    // The click handler is applied before padding, so the ripple and tap area cover the padded
    // edges; only start, top and bottom padding are set, leaving no end inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableRipple {
                onMerchantSelected(merchant)
            }
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AnimatedMerchantIcon(merchant) {
            // The content passed to AnimatedMerchantIcon adds the favorite image only when
            // isFavorite is true; otherwise the slot stays empty.
            if (merchant.isFavorite) {
                Image(
                    painter = painterResource(R.drawable.ic_favorite),
                    contentDescription = null
                )
            }
        }
        // weight(1f) gives the column all the width left after the icon, and its own vertical
        // centering overrides the row's Top alignment for this child.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name and the subtitle each stop at two lines and end in an ellipsis.
            text(
                text = merchant.name,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.body.large.strong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            text(
                text = merchant.getSubtitle(),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                ,
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.body.small.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            MerchantWallets(merchant)
        }
    }
}
