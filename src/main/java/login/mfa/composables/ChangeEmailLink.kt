/*
 * Draws a bold, link-coloured "change email" label inside a padded box whose click goes to
 * onClicked. It keeps no state and leaves all handling to the caller.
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
internal fun ChangeEmailLink(
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, and the 10 dp vertical padding is applied
    // before clickableRipple.
    Box(
        modifier = modifier
            .padding(vertical = 10.dp)
            .clickableRipple(onClick = onClicked)
    ) {
        text(
            text = stringResource(StringResources.change_email_link),
            color = AppTheme.colors.text.link,
            style = AppTheme.typography.body.medium.bold,
        )
    }
}
