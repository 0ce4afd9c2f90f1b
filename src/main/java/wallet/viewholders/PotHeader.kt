/*
 * Lays out a pot's header as one centred column: the name, an optional total, then five full-width
 * buttons. Each button passes the same pot to a different listener callback. The column keeps no
 * state of its own, so it shows whatever pot it is given on each recomposition.
 */
package wallet.viewholders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.pot.Pot

/**
 * The pot wallet's header: the pot's name and total, and one button for each action of the
 * listener.
 */
@Composable
internal fun PotHeader(
    pot: Pot,
    listener: PotHeaderViewHolder.PotHeaderListener,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.primary)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null name renders as empty text, so the title row is always present.
        text(
            text = pot.name.orEmpty(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        // The total row is left out entirely when totalContribution is null.
        pot.totalContribution?.let {
            text(text = it.format(), color = AppTheme.colors.text.primary, style = AppTheme.typography.bodySmall)
        }
        // One modifier is shared by all five buttons, so each spans the full width.
        val modifier = Modifier.fillMaxWidth()
        // Only this button keeps DSButton's default style, while the other four pass
        // ButtonStyle.Secondary.
        DSButton(stringResource(StringResources.cashinPotButton), modifier) { listener.onPotSelected(pot) }
        DSButton(stringResource(StringResources.wallet_spend), modifier, ButtonStyle.Secondary) { listener.onPotShared(pot) }
        DSButton(stringResource(StringResources.potDeadlineLabel), modifier, ButtonStyle.Secondary) { listener.onPotEdited(pot) }
        DSButton(stringResource(StringResources.close), modifier, ButtonStyle.Secondary) { listener.onPotDeleted(pot) }
        DSButton(stringResource(ResourceIds.details), modifier, ButtonStyle.Secondary) { listener.onPotDetails(pot) }
    }
}
