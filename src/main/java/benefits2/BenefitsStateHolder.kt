/*
 * Immutable bundle of scroll position, mapped benefit items, formatted totals, a feature flag and
 * the click callback needed to draw the screen.
 */
package benefits2

import androidx.compose.foundation.ScrollState

data class BenefitsStateHolder(
    val scrollState: ScrollState,
    val benefits: List<BenefitUiItem>,
    val onClick: (BenefitUiItem.ClickAction) -> Unit,
    val remainingSpendable: String,
    val endowments: String,
    val subventions: String,
    val isEveryV2FeatureEnabled: Boolean
)
