/*
 * Draws a titled, tappable refund destination row whose content depends on the chosen
 * RefundTarget: a bank account item, a wallet item, or hint text. Tapping the row only calls
 * onRefundDestinationClicked. This composable never changes target itself, so a new choice shows
 * only when it comes back as a new target argument.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list.BankAccountListItem
import app.ui.list.WalletListItem
import designsystem.theme.AppTheme
import app.wallet3.BenefitRefundService

/**
 * Children are start-aligned and spaced 8.dp apart, so the title sits just above the selector.
 */
@Composable
fun RefundDestinationSection(
    onRefundDestinationClicked: () -> Unit,
    target: BenefitRefundService.RefundTarget?,
    modifier: Modifier = Modifier
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
) {
    SectionTitle(stringResource(ResourceIds.refundDestinationTitle))
    // Clip comes before clickableRipple so that the ripple is bounded by the container shape
    // rather than the plain rectangle.
    Selector(
        modifier = Modifier
            .clip(AppTheme.shapes.container)
            .clickableRipple(onClick = onRefundDestinationClicked)
    ) {
        // Each is-check smart-casts target, which lets the branch read its own bankAccount or
        // wallet property.
        when (target) {
            is BenefitRefundService.RefundTarget.BankAccountTarget -> BankAccountListItem(target.bankAccount)
            is BenefitRefundService.RefundTarget.WalletTarget -> WalletListItem(target.wallet)
            // Nothing chosen yet: show a hint instead of a destination
            null -> text(
                text = stringResource(ResourceIds.refundDestinationPlaceholder),
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.text.placeholder,
                style = AppTheme.typography.body.medium.regular
            )
        }
    }
}
