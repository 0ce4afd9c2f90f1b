/*
 * Holds one shared composable lambda that draws a payment icon as a small circular badge inside a
 * box, with both colours derived from the icon's tint.
 */
package ui.operation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import operation.detail.PaymentIcon
import payment.backgroundColor
import payment.badge
import payment.contentColor

object IconStackSingletons {
    /**
     * Each call draws at a fixed 20 dp size with a 2 dp border; because the lambda is a property
     * of an object, it is created once and every caller reuses the same instance.
     */
    val iconStackLambda: @Composable() BoxScope.(PaymentIcon.TintedIcon) -> Unit =
        { icon ->
            val size = 20.dp
            val borderWidth = 2.dp
            val modifier = Modifier.size(size)
            badge(
                icon = icon.icon,
                backgroundColor = icon.tint.backgroundColor(),
                contentColor = icon.tint.contentColor(),
                shape = CircleShape,
                borderWidth = borderWidth,
                modifier = modifier
            )
        }
}
