/*
 * Draws a full-width bottom action button on top of a gradient that fades from transparent into
 * the primary background colour. The ActionLabel subtype decides what shows. A DisabledActionLabel
 * hides the footer entirely. Null shows a placeholder button. NoActionLabel gets the contrast
 * style, and any other label gets the primary style. When pressed, the current label is handed
 * back to the caller.
 */
package event.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.common.defaultPlaceholder
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.event.common.detail.ActionLabel

@Composable
fun FooterButton(
    actionLabel: ActionLabel?,
    modifier: Modifier = Modifier,
    onPressed: (ActionLabel) -> Unit,
) {
    // A null label passes this check, so the footer still renders while loading, with a
    // placeholder button.
    if (actionLabel !is ActionLabel.DisabledActionLabel) {
        // The first top padding sits outside the background, and later paddings sit inside it.
        // With three evenly spaced stops, the lower half of the gradient is solid primary colour.
        // navigationBarsPadding comes after the background, so the gradient also fills the area
        // behind the navigation bar.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .background(
                    brush =
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                AppTheme.colors.background.primary,
                                AppTheme.colors.background.primary,
                            ),
                        ),
                ).padding(top = 10.dp, bottom = 20.dp)
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only Labeled variants give a title resource, so every other case shows an empty
            // string. A click while the label is null does nothing.
            DSButton(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .defaultPlaceholder(actionLabel == null),
                size = ButtonSize2.Large,
                text = (actionLabel as? ActionLabel.Labeled)?.actionLabel?.titleRes?.let { stringResource(it) } ?: "",
                style = if (actionLabel is ActionLabel.NoActionLabel) ButtonStyle.Contrast else ButtonStyle.Primary,
                onClick = { actionLabel?.let { onPressed(it) } },
            )
        }
    }
}
