/*
 * Shows a secondary-factor text button whose label and clickability depend on isLoading. While
 * loading, it shows the loading string and attaches no click handler. Otherwise, it shows the
 * action string and calls onClicked through a ripple click.
 */
package login.mfa.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.ThemeTokens

@Composable
fun SecondaryFactorButton(
    onClicked: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    // When loading, no click modifier is added, so taps do nothing until isLoading becomes false.
    Box(
        modifier = modifier.then(
            if (isLoading) {
                modifier
            } else {
                modifier.clickableRipple {
                    onClicked()
                }
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The same text slot switches between the two string resources.
        text(
            text = stringResource(
                if (isLoading) {
                    StringResources.ResourceIds.secondaryFactorLoading
                } else {
                    StringResources.ResourceIds.secondaryFactorAction
                }
            ),
            color = ThemeTokens.AppTheme.colors.text().secondary(),
            style = ThemeTokens.AppTheme.typography.body().medium().regular(),
        )
    }
}
