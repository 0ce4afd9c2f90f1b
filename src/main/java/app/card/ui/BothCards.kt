/*
 * Stacks two card images in a box whose height is three quarters of its width. A personal card is
 * shrunk, tilted and pushed into the bottom-end corner. The CardColor-styled card is composed
 * after it, so it draws on top at the top-start. The rotation block reads this box's maxWidth for
 * its horizontal shift.
 */
package app.card.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.payment.card.CardColor

@Composable
fun BothCards(
    almetixCardDesign: CardColor,
    modifier: Modifier = Modifier
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth(1f)
            .padding(0.dp, vertical = 16.dp)
            .aspectRatio(1 / 3f * 4)
    ) {
        // remember(this) builds one RotateLayerBlock per BoxWithConstraintsScope instance, because
        // the block reads that scope's maxWidth.
        val finalModifier =   Modifier
            .fillMaxWidth(0.75f)
            .align(Alignment.BottomEnd)
            .aspectRatio(1.5555556f)
            .graphicsLayer(ScaleLayerBlock.instance)
            .graphicsLayer(remember(this) { RotateLayerBlock(this) })

        PersonalCardWithChip(
            modifier = finalModifier
        )

        AlmetixCardWithChip(
            almetixCardDesign,
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .aspectRatio(1.5555556f),
        )
    }
}
