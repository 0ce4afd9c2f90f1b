/*
 * Draws a thin bar split into up to three rounded segments whose widths follow the refunded,
 * pending and remaining amounts of a refund request. One shared sum turns each amount into a
 * weight, so the segments split the row in those ratios, less the 4dp gaps where the
 * separator-coloured track shows through. Shades run from strongest for refunded to lightest for
 * remaining.
 */
package app.refund.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.orZero
import hr.vellenex.core.remotemodels.sumVarargs

@Composable
fun RefundRequestAmountsProgressBar(
    refunded: PriceWithCents,
    pending: PriceWithCents?,
    remaining: PriceWithCents?,
    modifier: Modifier = Modifier,
) {
    // Null pending or remaining amounts go through orZero before summing; for example, refunded
    // 30, pending 20 and remaining 50 give a sum of 100 and weights 0.3, 0.2 and 0.5.
    val sum = sumVarargs(refunded, pending.orZero(), remaining.orZero()).toFloat()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(AppTheme.colors.separator()),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Compose rejects a weight that is not positive, so an amount of zero gets no Box at all
        // instead of a zero weight; passing false lets a segment stay narrower than its share.
        if (refunded.compareTo(0) > 0) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(refunded.toFloat() / sum, false)
                    .background(AppTheme.colors.foreground().fillStrong(), RoundedCornerShape(5.dp))
            )
        }
        // Same guard as above, plus a null check because pending is optional.
        if (pending != null && pending.compareTo(0) > 0) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(pending.toFloat() / sum, false)
                    .background(AppTheme.colors.foreground().fillMedium(), RoundedCornerShape(5.dp))
            )
        }
        if (remaining != null && remaining.compareTo(0) > 0) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(remaining.toFloat() / sum, false)
                    .background(AppTheme.colors.foreground().fillLight(), RoundedCornerShape(5.dp))
            )
        }
    }
}
