/*
 * Renders a map marker for a group of merchants. It is a 54 by 52 dp box that stacks three layers:
 * the shared MarkerBackground bubble, a dark round chip holding a white shopping bag icon, and a
 * green count badge in the top-end corner. The box's modifier passes the aggregation and the
 * selection callback to markerEffects.
 */
package map.markers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.text.text
import core.merchant.MapMarker
import core.merchant.MerchantAggregation
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import kotlin.math.min

@Composable
internal fun AggregationMarker(
    aggregation: MerchantAggregation,
    onAggregationSelected: (MapMarker) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The badge shows at most two digits
    val length = min(aggregation.merchants.size, 99)
    // Children are drawn in order, so the badge, added last, sits above the chip and the bubble.
    Box(
        modifier = modifier
            .height(52.dp)
            .width(54.dp)
            .markerEffects(
                marker = aggregation,
                onMarkerSelected = onAggregationSelected
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        MarkerBackground(
            modifier = Modifier.align(Alignment.TopCenter),
        )
        // Padding of 9 around a 20 dp icon makes a 38 dp circle that starts 4 dp down. The
        // bubble's 42 dp circle starts 2 dp down, so a 2 dp ring of bubble color shows around this
        // chip.
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.TopCenter)
                .background(
                    color = Color(0xFF11092A),
                    shape = RoundedCornerShape(50),
                )
                .padding(9.dp)
                .size(20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = Icon2.ShoppingBag.instance.painter(),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Color.White),
            )
        }
        // A count of 150 shows as 99. Single digits get 8 dp of end padding, which moves the
        // narrow badge inward, while two digits sit flush with the right edge.
        text(
            text = length.toString(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = 2.dp,
                    end = if (length < 10) 8.dp else 0.dp,
                )
                .background(
                    color = Color(0xFF33C794),
                    shape = AppTheme.shapes.chip
                )
                .padding(horizontal = 4.dp, vertical = 1.dp),
            color = AppTheme.colors.content.above.primary,
            style = AppTheme.typography.badge,
        )
    }
}
