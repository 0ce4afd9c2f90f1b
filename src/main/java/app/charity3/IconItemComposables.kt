/*
 * Holds shared composable lambdas for slot parameters: a tinted circular icon and several RowScope
 * groups of option composables. Because they are object vals, each lambda is created once and
 * reused by every caller.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme

object IconItemComposables {

    /**
     * Background is applied before padding, so the circle extends 2.dp past the icon on each side.
     * An icon size of 16.dp would give a 20.dp circle. The null description leaves the icon out of
     * accessibility.
     */
    val circleIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(AppDrawables.circleIcon),
            contentDescription = null,
            modifier = Modifier
                .background(AppTheme.colors.icon.background, CircleShape)
                .padding(2.dp)
                .size(IconSize.Small.size),
            colorFilter = ColorFilter.tint(AppTheme.colors.icon.tint)
        )
    }

    /**
     * Each option gets an empty trailing lambda; the RowScope receiver means this must run as Row
     * content.
     */
    val iconRowOneLambda: @Composable RowScope.() -> Unit = {
        mapOption {}
        refundOption {}
        creditOption {}
    }

    val iconRowTwoLambda: @Composable RowScope.() -> Unit = {
        paymentOption {}
        detailOption {}
        archiveOption {}
        unarchiveOption {}
    }

    val iconRowThreeLambda: @Composable RowScope.() -> Unit = {
        eligibilityOption {}
        bankStatementsOption {}
        moreOption {}
    }

    /**
     * Uses the same empty-lambda pattern as the rows above.
     */
    val iconRowFourLambda: @Composable RowScope.() -> Unit = {
        topUpEnableOption {}
        topUpDisableOption {}
    }

}
