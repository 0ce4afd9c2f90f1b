/*
 * Builds the centred header of an operation detail screen, stacking an avatar, the amount, an
 * optional subtitle and a description line in one full-width column. The amount's colour and
 * strike-through come only from amountStatus. The last line mixes the caller's color for the
 * description with the theme's subtle colour for the subtext.
 */
package operation.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.common.isNotNullOrBlank
import app.text.text
import designsystem.theme.AppTheme

@Composable
fun showHeader(
    description: String,
    color: Color,
    icon: PaymentIcon,
    amount: String,
    amountStatus: FeedbackKind,
    subtitle: String?,
    showBadge: Boolean,
    subtext: String?,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier
        .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The badge flag is passed straight to the avatar, which sits above the amount.
        OperationAvatar(icon, showBadge)
        text(
            text = amount,
            modifier = Modifier.padding(top = 16.dp),
            style = AppTheme.typography.title.large,
            // Amount colour follows its status; negative amounts use the regular text colour
            color = when (amountStatus) {
                FeedbackKind.Positive -> AppTheme.colors.content.positive
                FeedbackKind.Negative -> AppTheme.colors.content.primary
                // These three states share the muted colour, and only Error also gets the
                // line-through below.
                FeedbackKind.Imprint, FeedbackKind.Error, FeedbackKind.Hidden -> AppTheme.colors.content.muted
            },
            textDecoration = TextDecoration.LineThrough.takeIf { amountStatus == FeedbackKind.Error },
        )
        // A null subtitle skips this text entirely, while an empty string still lays out an empty
        // line.
        subtitle?.let {
            text(
                text = it,
                style = AppTheme.typography.body.small.regular,
                color = AppTheme.colors.content.primary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // The theme colour is read here, before buildAnnotatedString, so the subtext span below
        // can use it.
        val subtextColor = AppTheme.colors.content.subtle
        // Primary applies to characters outside both spans, which is only the separator.
        text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = color)) {
                    append(description)
                }
                // The separator and subtext are added only for non-blank text, so a subtext of " "
                // leaves just the description.
                if (subtext.isNotNullOrBlank()) {
                    append("\u30fb")

                    withStyle(SpanStyle(color = subtextColor)) {
                        append(subtext)
                    }
                }
            },
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.content.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2)

    }

}
