/*
 * Shows a modal warning with a centered message that has one event name emphasized, plus two
 * full-width buttons stacked in the footer. The caller supplies the message text and the event
 * name, and gets the user's choice back through the onConfirm and onCancel callbacks.
 */
package app.ui.dialog

import actionsmenu.DSModal
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
fun showLargeGroupWarning(
    text: String,
    eventName: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title and button labels come from string resources, while the body message is passed in
    // already written by the caller.
    DSModal(
        title = stringResource(StringResources.largeGroupWarningTitle),
        modifier = modifier,
        body = {
            // Highlights the event name inside the warning text
            val annotatedString = buildAnnotatedString {
                // The whole text is appended unstyled first, so the style added next can cover
                // just a range of it.
                append(text)
                // indexOf finds only the first occurrence. For text "Join Picnic now" and
                // eventName "Picnic", start is 5 and end is 11, so exactly those six characters
                // get the emphasized span.
                val start = text.indexOf(eventName)
                val end = start + eventName.length
                addStyle(
                    style = AppTheme.typography.body.medium.emphasized.toSpanStyle(),
                    start = start,
                    end = end
                )
            }
            text(
                text = annotatedString,
                style = AppTheme.typography.body.medium.regular,
                textAlign = TextAlign.Center,
                color = AppTheme.colors.content.primary,
            )
        },
        footer = {
            Column(
                modifier = Modifier
                    .background(color = AppTheme.colors.background.surface)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Column's order puts confirm above cancel, with 8dp between them. onConfirm
                // is passed straight through, so the dialog adds no behavior of its own on click.
                DSButton(
                    text = stringResource(StringResources.largeGroupWarningConfirm),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = onConfirm
                )
                // Cancel uses the secondary style, so it reads as the lesser action below confirm.
                DSButton(
                    text = stringResource(StringResources.largeGroupWarningCancel),
                    style = ButtonStyle.Secondary,
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Large,
                    onClick = onCancel
                )
            }
        }
    )
}
