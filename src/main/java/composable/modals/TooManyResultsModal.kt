/*
 * Shows a modal with a bulb icon that tells the user how many results there are, and one
 * full-width text button whose click goes straight to onUnderstoodClick. Closing the modal is left
 * to the caller through that callback.
 */
package composable.modals

import actionsmenu.DSModalWithIcon
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.ThemeTokens

@Composable
fun TooManyResultsModal(
    count: Int,
    modifier: Modifier = Modifier,
    onUnderstoodClick: () -> Unit
) {
    DSModalWithIcon(
        title = stringResource(StringResources.too_many_results_title),
        modifier = modifier,
        icon = ThemeTokens.Icon2.Bulb,
        subtitle = stringResource(StringResources.too_many_results_text, count)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            DSButton(
                text = stringResource(StringResources.too_many_results_understood),
                style = ButtonStyle.Text,
                size = ButtonSize2.Large,
                modifier = Modifier.fillMaxWidth(),
                onClick = onUnderstoodClick
            )
        }
    }
}
