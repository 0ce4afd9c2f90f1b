/*
 * Renders a full-screen confirmation: a tinted checkmark, a fixed heading, a caller-supplied
 * message and one or two full-width buttons. The public requestResultScreen only renames its
 * arguments and forwards them to the private content composable. It maps onFinishEvent to the
 * secondary button, which is always shown, and onConfirm to the optional primary one. The screen
 * holds no state; the message, button visibility and actions all come from the caller.
 */
package requestresult

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2
import designsystem.theme.AppTheme

/**
 * A stateless layout in which the caller's modifier is applied first, before the screen's own
 * fill, background and padding.
 */
@Composable
private fun RequestResultScreenContent(
    title: String,
    showPrimaryButton: Boolean,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The system-bar insets are padded before the 16dp inner padding, so content clears the bars
    // and then keeps a margin. spacedBy also puts 16dp between every pair of children, the spacers
    // included.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background.primary)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // This weighted spacer and the one below split the leftover height equally, which centres
        // the icon and text block vertically above the buttons.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = Icon2.Checkmark.painter(),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
            colorFilter = ColorFilter.tint(
                color = AppTheme.colors.content.icon
            ),
        )
        text(
            text = stringResource(StringResources.requestResultHeading),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.body.large.bold,
            textAlign = TextAlign.Center,
        )
        text(
            text = title,
            color = AppTheme.colors.content.secondary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.weight(1f))
        // When the primary button is hidden, only the secondary button sits at the bottom, and no
        // empty slot is left for the missing one.
        if (showPrimaryButton) {
            DSButton(
                text = stringResource(StringResources.requestResultPrimaryButton),
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onPrimaryClick
            )
        }
        DSButton(
            text = stringResource(StringResources.requestResultSecondaryButton),
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Secondary,
            size = ButtonSize.Large,
            onClick = onSecondaryClick
        )
    }
}

/** The result screen of a sent request, as RequestResultActivity shows it. */
@Composable
fun requestResultScreen(text: String, isActionButtonVisible: Boolean, onFinishEvent: () -> Unit, onConfirm: () -> Unit) =
    RequestResultScreenContent(title = text, showPrimaryButton = isActionButtonVisible, onSecondaryClick = onFinishEvent, onPrimaryClick = onConfirm)
