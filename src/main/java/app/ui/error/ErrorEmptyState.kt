/*
 * Draws a centred error or empty-state screen with an emoji, a title, an optional description and
 * an optional full-width button. ErrorEmptyState only turns the emoji into the top slot and hands
 * everything else to ErrorEmptyStateLayout, which does all the layout. The button is driven by
 * ErrorEmptyStateCta. With SPINNER it stays on screen and shows a spinner while loading. With
 * FADING it crossfades into a fixed-height spacer while loading and returns when loading ends.
 */
package app.ui.error

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
fun ErrorEmptyState(
    emojiIcon: String,
    title: String,
    modifier: Modifier = Modifier,
    weighted: Boolean = false,
    description: String? = null,
    cta: ErrorEmptyStateCta? = null
) {
    // The emoji is drawn at 88sp with 8dp below it, and it sits above the title's own 16dp top
    // padding.
    ErrorEmptyStateLayout(
        modifier = modifier,
        weighted = weighted,
        title = title,
        description = description,
        cta = cta,
        topContent = {
            text(
                text = emojiIcon,
                color = AppTheme.colors.texts.primary,
                style = AppTheme.typography.headings.large.bold.copy(fontSize = 88.sp),
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }
    )
}

@Composable
fun ErrorEmptyStateLayout(
    topContent: @Composable () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    weighted: Boolean = false,
    description: String? = null,
    cta: ErrorEmptyStateCta? = null

) {
    // Background is applied before padding, so the 20dp padded margin also shows the background
    // colour.
    Column(
        modifier
            .background(AppTheme.colors.surfaces.background)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When weighted, this column takes all height left in the outer column, which pushes the
        // button to the bottom while the text stays vertically centred in the remaining space.
        Column(
            modifier = if (weighted) Modifier.weight(1f, true) else Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            topContent()
            text(
                text = title,
                color = AppTheme.colors.texts.primary,
                style = AppTheme.typography.headings.large.regular,
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                textAlign = TextAlign.Center
            )
            if (description != null) {
                text(
                    text = description,
                    color = AppTheme.colors.texts.secondary,
                    style = AppTheme.typography.body.medium.regular,
                    textAlign = TextAlign.Center
                )
            } else {
                // A null description still produces an empty text in the same style, so the
                // description slot is still occupied.
                text(
                    text = "",
                    color = AppTheme.colors.texts.secondary,
                    style = AppTheme.typography.body.medium.regular,
                    textAlign = TextAlign.Center
                )
            }
        }

        cta?.let {
            // SPINNER keeps the button visible whatever isLoading is. FADING hides it only while
            // isLoading is true.
            val isVisible = when (it.loadingType) {
                ErrorEmptyStateCta.LoadingType.SPINNER -> true
                ErrorEmptyStateCta.LoadingType.FADING -> !it.isLoading
            }
            // The spinner shows only for SPINNER while loading. For example, FADING with isLoading
            // true gives false here.
            val isSpinner = if (it.loadingType == ErrorEmptyStateCta.LoadingType.SPINNER && it.isLoading) true else false

            // Switching isVisible fades between the button and the spacer over 1000 ms.
            Crossfade(
                targetState = isVisible,
                animationSpec = tween(1000),
                label = "Button visibility"
            ) { shouldShow ->
                if (shouldShow) {
                    // While loading, the button uses the Disabled style in both modes.
                    DSButton(
                        text = it.label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        style = if (it.isLoading) ButtonStyle.Disabled else ButtonStyle.Primary,
                        size = ButtonSize.Large,
                        loading = isSpinner,
                        onClick = it.onClicked
                    )
                } else {
                    // Holds 48dp of height in place of the hidden button.
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }
        }
    }
}
