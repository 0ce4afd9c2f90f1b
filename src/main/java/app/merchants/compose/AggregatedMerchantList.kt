/*
 * Shows the merchants of one aggregation in a panel whose height is capped at 70% of the screen. A
 * fixed header sits at the top: a thumb, a title, the aggregation's formatted distance and a
 * divider. Below it is a lazily built list whose first item is a count line and whose following
 * rows are one MerchantItem each. The panel holds no state of its own; tapping a row passes that
 * row's Merchant straight to onMerchantSelected.
 */
package app.merchants.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.ignoreParentHorizontalPadding
import core.merchant.formatDistance
import core.merchant.Merchant
import core.merchant.MerchantAggregation
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import feature.merchant.ui.MerchantItem

/**
 * The caller decides what a selection does; this function only forwards the Merchant to the
 * callback.
 */
@Composable
fun AggregatedMerchantList(
    aggregation: MerchantAggregation,
    onMerchantSelected: (Merchant) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The max height is derived from screenHeightDp, so an 800 dp screen gives a cap of 560 dp,
    // while min = 0 lets short lists shrink to fit their content. The background comes before
    // navigationBarsPadding, so it also fills the navigation bar inset, and the 20 dp content
    // padding is applied inside that inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 0.dp, max = (LocalConfiguration.current.screenHeightDp * 0.7).dp)
            .background(color = AppTheme.colors.palette.background)
            .navigationBarsPadding()
            .padding(start = 20.dp, end = 20.dp, top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DSThumb(
            modifier = Modifier.padding(top = 4.dp),
        )

        text(
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            text = stringResource(StringResources.ResourceIds.aggregated_merchants_title),
            style = AppTheme.typography.headline.medium,
            color = AppTheme.colors.content.primary,
        )

        text(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            text = formatDistance(aggregation.distance),
            style = AppTheme.typography.body.small.regular,
            color = AppTheme.colors.content.secondary,
        )
        // The 20 dp passed here matches the Column's start and end padding, which the divider and
        // the merchant rows both use.
        HorizontalDivider(
            modifier = Modifier
                .ignoreParentHorizontalPadding(padding = 20.dp)
                .padding(top = 32.dp),
            color = AppTheme.colors.background.divider,
        )

        // Because the Column's height is capped, this list scrolls inside the remaining space
        // while the thumb, title, distance and divider stay fixed above it.
        LazyColumn {
            item {
                text(
                    modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                    text = buildAnnotatedString {
                        // The nested styles give only the number the semibold body-large style in
                        // primary colour. The label appended after it falls back to the outer
                        // bold, secondary style, so three merchants read as a bold "3 " followed
                        // by the label.
                        withStyle(AppTheme.typography.body.large.semibold.toSpanStyle()) {
                            withStyle(SpanStyle(color = AppTheme.colors.content.primary)) {
                                append("${aggregation.merchants.size} ")
                            }
                        }
                        append(stringResource(StringResources.ResourceIds.aggregated_merchants_count_label))
                    },
                    style = AppTheme.typography.body.large.bold,
                    color = AppTheme.colors.content.secondary,
                )
            }
            // Each row gets its own MerchantItem, which receives the same callback as every other
            // row.
            items(aggregation.merchants) { merchant ->
                MerchantItem(
                    modifier = Modifier.ignoreParentHorizontalPadding(padding = 20.dp),
                    merchant = merchant,
                    onMerchantSelected = onMerchantSelected,
                )
            }
        }
    }
}
