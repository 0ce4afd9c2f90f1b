package app.payment.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import app.ui.common.dashedBox

/**
 * Composable lambdas used by the smart card front: default contents, empty slots, labelled
 * dashed slot placeholders and a sample card with a colored background.
 */
internal object CardFrontPreviews {

    /** Dashed placeholder with a label; use in preview slots. */
    val headerSlot: @Composable () -> Unit = {
        dashedBox(
            label = "Header slot",
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /** Top-start corner placeholder. */
    val topStartSlot: @Composable () -> Unit = {
        dashedBox(
            label = "Top start",
        )
    }

    /** Top-end corner placeholder. */
    val topEndSlot: @Composable () -> Unit = {
        dashedBox(
            label = "Top end",
        )
    }

    /** Bottom-start corner placeholder. */
    val bottomStartSlot: @Composable () -> Unit = {
        dashedBox(
            label = "Bottom start",
        )
    }

    /** Bottom-end corner placeholder. */
    val bottomEndSlot: @Composable () -> Unit = {
        dashedBox(
            label = "Bottom end",
        )
    }

    /** Custom [ColorPainter] passed as `backgroundImage`, with the corner placeholders. */
    val cardPainterSlot: @Composable () -> Unit = {
        smartCardFrontPreview(
            backgroundImage = ColorPainter(Color.Red),
            header = null,
            topStart = topStartSlot,
            topEnd = topEndSlot,
            bottomStart = bottomStartSlot,
            bottomEnd = bottomEndSlot,
        )
    }

    /** Default card front content. */
    val defaultContent: @Composable () -> Unit = {
        cardFrontDefaultContent()
    }

    /** Default card front overlay. */
    val defaultOverlay: @Composable () -> Unit = {
        cardFrontDefaultOverlay()
    }

    /** Empty slot content. */
    val emptySlotOne: @Composable () -> Unit = {
    }

    /** Empty slot content. */
    val emptySlotTwo: @Composable () -> Unit = {
    }

    /** Empty slot content. */
    val emptySlotThree: @Composable () -> Unit = {
    }
}
