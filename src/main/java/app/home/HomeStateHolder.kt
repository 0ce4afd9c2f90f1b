/*
 * Bundles everything the home screen reads: the scroll state, the headline, benefit and
 * representative lists, and one callback for each click.
 */
package app.home

import androidx.compose.foundation.ScrollState
import benefits2.BenefitUiItem
import benefits2.BenefitUiItem.ClickAction
import app.ui.components2.UserAvatarColors
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.portal.Representative

/**
 * As a data class, two holders are equal only when their lambdas are the same instances.
 */
data class HomeStateHolder(
    val scrollState: ScrollState,
    val headlineArticles: List<Article>,
    val onHeadlineArticleClick: (Article) -> Unit,
    val onBenefitClick: (ClickAction) -> Unit,
    val benefits: List<BenefitUiItem>,
    val benefitsSeeAllClicked: () -> Unit,
    val onShopClicked: () -> Unit,
    val representatives: List<Representative>,
    val representativeSeeAllClicked: () -> Unit,
    val onRepresentativeClick: (Pair<Representative, UserAvatarColors?>) -> Unit,
)
