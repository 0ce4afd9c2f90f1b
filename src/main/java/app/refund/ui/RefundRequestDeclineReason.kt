/*
 * Shows a labelled decline reason: a fixed label from string resources sits above the caller's
 * reason text, aligned to the start, with 8 dp between them.
 */
package app.refund.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.Text
import designsystem.theme.AppTheme

@Composable
fun RefundRequestDeclineReason(
    title: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The label comes from string resources, so it follows the app's localization, while the
        // reason text is shown exactly as passed.
        Text(
            text = stringResource(StringResources.ResourceIds.declineReasonLabel),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.medium
        )
        // It uses the same primary color as the label, and the strong small body style marks it as
        // the value.
        Text(
            text = title,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.small.strong
        )
    }
}
