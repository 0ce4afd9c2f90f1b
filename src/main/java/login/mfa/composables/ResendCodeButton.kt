/*
 * Shows a resend link whose label and tap handling both depend on isCountingDown. While a
 * countdown runs, it shows the countdown string and has no click handler.
 */
package login.mfa.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme

@Composable
internal fun ResendCodeButton(
    onClicked: () -> Unit,
    isCountingDown: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .padding(vertical = 10.dp)
            // Clickable only while no countdown is running
            .then(
                if (isCountingDown) modifier
                else modifier.clickableRipple(onClick = { onClicked() })
            )
    ) {
        // The same isCountingDown flag that decides clickability picks the label, so the countdown
        // text and the inactive state always appear together.
        text(
            text = stringResource(
                if (isCountingDown) StringResources.resend_code_countdown
                else StringResources.resend_code
            ),
            color = AppTheme.colors.text.link,
            style = AppTheme.typography.body.medium.bold,
        )
    }
}
