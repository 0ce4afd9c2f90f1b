/*
 * Draws the content of a bottom modal: an emoji, a centred message and a full-width button,
 * stacked from the top and centred horizontally. The caller supplies the message and the action
 * for the button.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
fun BeneficiaryBottomModal(
    description: String,
    onUnderstoodClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then the rounded background, then padding. So the 24dp
    // inset falls inside the coloured shape, while any padding the caller adds lies outside it.
    Column(
        modifier =
            modifier
                .background(
                    color = AppTheme.colors.surface.background,
                    shape = AppTheme.shapes.large,
                ).padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed emoji, drawn in the large display style with its size raised to 44sp.
        text(
            text = "🙈",
            style =
                AppTheme.typography.display.large.copy(
                    fontSize = 44.sp,
                ),
        )
        // The 32dp above and 48dp below space the message away from the emoji and the button.
        text(
            text = description,
            modifier = Modifier.padding(top = 32.dp, bottom = 48.dp),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.title.small,
            textAlign = TextAlign.Center,
        )

        // onClick is handed straight to the caller's callback; nothing here hides the modal, so
        // dismissing is up to the caller.
        DSButton(
            text = stringResource(id = ResourceIds.understood),
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            onClick = onUnderstoodClicked,
        )
    }
}
