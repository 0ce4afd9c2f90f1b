/*
 * Renders the home page as one scrolling column of sections. Every list and click callback comes
 * from the HomeStateHolder, and the screen keeps no state of its own, so the scroll position lasts
 * only as long as the holder's ScrollState.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.portal.ui2.BenefitsSection
import app.portal.ui2.HeadlineArticlesSection
import app.portal.ui2.RepresentativesSection
import app.portal.ui2.ShopSection

@Composable
fun HomeScreen(
    stateHolder: HomeStateHolder,
    modifier: Modifier = Modifier
) {
    val scrollState = stateHolder.scrollState

    // The caller's modifier is applied first, then full size and vertical scrolling; sections are
    // centred and spaced 32 dp apart.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(32.dp)
    ) {
        HeadlineArticlesSection(
            stateHolder.headlineArticles,
            stateHolder.onHeadlineArticleClick
        )

        BenefitsSection(
            stateHolder.benefits,
            stateHolder.onBenefitClick,
            stateHolder.benefitsSeeAllClicked,
        )

        // Only the shop section gets horizontal padding here.
        ShopSection(
            modifier = Modifier.padding(horizontal = 20.dp),
            onClick = { stateHolder.onShopClicked() },
        )

        // When the list is empty the whole section is left out, so no header or see-all action
        // appears.
        if (stateHolder.representatives.isNotEmpty()) {
            RepresentativesSection(
                stateHolder.representatives,
                stateHolder.onRepresentativeClick,
                stateHolder.representativeSeeAllClicked
            )
        }
    }
}
