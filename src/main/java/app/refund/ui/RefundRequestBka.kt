/*
 * Renders one line of secondary body text from a plural resource, summarising a BKA refund request
 * by its trip count and its distance in whole kilometres.
 */
package app.refund.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.StringResources.ActivityPlurals
import app.text.text
import ui.resources.quantityStringResource
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.BenefitRefundRequest

@Composable
fun RefundRequestBka(
    bka: BenefitRefundRequest.BKA,
    modifier: Modifier = Modifier,
) {
    // toInt drops the fraction, so a distance of 12.9 km shows as 12.
    text(
        text = quantityStringResource(ActivityPlurals.bkaSummary, bka.tripCount, bka.tripCount, bka.distanceInKM.toInt()),
        modifier = modifier,
        color = AppTheme.colors.foreground().secondary(),
        style = AppTheme.typography.body().medium().regular()
    )
}
