/*
 * Renders a section of benefit cards that scroll sideways, under a header row holding a title and
 * a see-all button. The caller owns the list and both callbacks: the button calls onSeeAllClick
 * directly, and onBenefitClick is handed unchanged to every BenefitItem. The header row and the
 * list use the same 20dp horizontal inset, so the title and the first card line up on the left.
 */
package app.portal.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import benefits2.BenefitUiItem

@Composable
fun BenefitsSection(
    benefits: List<BenefitUiItem>,
    onBenefitClick: (BenefitUiItem.ClickAction) -> Unit,
    onSeeAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1f lets the title take whatever width the button leaves, which pushes the
            // button to the right edge of the row.
            text(
                text = stringResource(StringResources.ResourceIds.benefitsTitle),
                style = AppTheme.typography.headings.sectionTitle,
                color = AppTheme.colors.text.primary,
                modifier = Modifier.weight(1f),
            )
            DSButton(
                text = stringResource(StringResources.ResourceIds.seeAll),
                style = ButtonStyle.Secondary,
                onClick = onSeeAllClick,
            )
        }

        // This is the width of the whole screen, not of this column, so padding or a narrow parent
        // around the section does not shrink the cards.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // Using contentPadding instead of modifier padding keeps the 20dp inset inside the
        // scrolling area, so cards scroll out to the screen edge instead of being clipped 20dp in.
        LazyRow(
            modifier = Modifier
                .padding(top = 16.dp),
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // On a 400dp screen each card is 260dp wide, so the second card starts at 20 + 260 +
            // 16 = 296dp and shows its first 104dp. An empty list draws no cards, but the header
            // still appears.
            items(benefits) { benefit ->
                // Each card takes 65% of the screen width
                BenefitItem(
                    benefit = benefit,
                    onClick = onBenefitClick,
                    modifier = Modifier.width((screenWidthDp * 0.65f).dp),
                )
            }
        }
    }
}
