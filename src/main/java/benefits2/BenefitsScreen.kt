/*
 * Shows a benefits screen driven by a state holder. An empty benefit list gets an empty-state view
 * with a sparkles icon. Otherwise a titled column holds a lazy list: an optional summary row of
 * three amounts, drawn by the private AmountItem, then one BenefitItem per benefit, all sharing
 * the holder's click handler. The holder's list, feature flag and three amount strings are read on
 * each composition, so the layout follows their current values.
 */
package benefits2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.portal.ui2.BenefitItem
import app.portal.ui2.EmptyView
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun BenefitsScreen(stateHolder: BenefitsStateHolder, modifier: Modifier = Modifier) {
    // This check picks the whole layout, and the caller's modifier goes only to the branch that is
    // drawn: either the empty view or the outer column.
    if (stateHolder.benefits.isEmpty()) {
        EmptyView(
            title = stringResource(StringResources.benefitsEmptyTitle),
            description = stringResource(StringResources.benefitsEmptySubtitle),
            modifier = modifier,
            icon = Icon2.Sparkles,
        )
    } else {
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background().primary()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(StringResources.benefitsTitle),
                modifier = Modifier.padding(top = 16.dp, start = 16.dp),
                style = AppTheme.typography.title().medium(),
                color = AppTheme.colors.text().primary(),
            )
            // The 16dp spacing sits between every pair of lazy items, so it separates the summary
            // row from the first benefit as well as the benefits from each other.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Summary row with the three amounts, shown only when the feature is enabled
                if (stateHolder.isEveryV2FeatureEnabled) {
                    // The summary is one lazy item placed before the benefits, so it scrolls away
                    // with the list instead of staying pinned.
                    item {
                        Row(
                            modifier =
                                Modifier
                                    .height(72.dp)
                                    .fillMaxWidth()
                                    .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The weights 0.4, 0.3 and 0.3 add up to 1. After the two dividers are
                            // measured, the rest of the row width splits 40/30/30; for example,
                            // 300dp left gives 120, 90 and 90dp. Only the remaining amount passes
                            // the highlight color, and the other two keep AmountItem's default.
                            AmountItem(
                                value = (stateHolder.remainingSpendable),
                                label = stringResource(StringResources.benefitsRemainingLabel),
                                modifier = Modifier.weight(0.4f),
                                color = AppTheme.colors.text().highlight(),
                            )
                            // The 56dp height equals the row's 72dp minus 8dp of vertical padding
                            // at top and bottom, so each divider spans the row's full content
                            // height.
                            VerticalDivider(
                                color = AppTheme.colors.border().subtle(),
                                modifier = Modifier.height(56.dp),
                            )
                            AmountItem(
                                value = (stateHolder.endowments),
                                label = stringResource(StringResources.benefitsEndowmentsLabel),
                                modifier = Modifier.weight(0.3f),
                            )
                            VerticalDivider(
                                color = AppTheme.colors.border().subtle(),
                                modifier = Modifier.height(56.dp),
                            )
                            AmountItem(
                                value = (stateHolder.subventions),
                                label = stringResource(StringResources.benefitsSubventionsLabel),
                                modifier = Modifier.weight(0.3f),
                            )
                        }
                    }
                }
                // Benefit rows get 20dp horizontal padding, while the summary row relies only on
                // AmountItem's 6dp inner padding.
                items(stateHolder.benefits) { item ->
                    BenefitItem(
                        benefit = item,
                        onClick = stateHolder.onClick,
                        modifier =
                            Modifier
                                .padding(horizontal = 20.dp),
                    )
                }
            }
        }
    }
}

/**
 * Draws a label above its value, both centered. The color parameter tints only the value, and the
 * label always uses the secondary text color. The value arrives as a ready-formatted string and is
 * shown unchanged.
 */
@Composable
private fun AmountItem(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.text().primary(),
) {
    // Padding is chained after the caller's modifier, so the 6dp inset lies inside the weighted
    // slot the parent Row assigns.
    Column(
        modifier = modifier.padding(horizontal = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        text(
            text = label,
            color = AppTheme.colors.text().secondary(),
            style = AppTheme.typography.body().small().regular(),
            textAlign = TextAlign.Center,
        )
        text(
            text = value,
            modifier = Modifier.padding(top = 12.dp),
            color = color,
            style = AppTheme.typography.title().medium(),
            textAlign = TextAlign.Center,
        )
    }
}
