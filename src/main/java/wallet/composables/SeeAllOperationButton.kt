/*
 * Renders a full-width, medium-size secondary design-system button with the see-all-operations
 * string as its label, and passes taps to the caller's callback.
 */
package wallet.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton

@Composable
public fun SeeAllOperationButton(modifier: Modifier = Modifier, onClick : () -> Unit) {
    // Padding is applied before fillMaxWidth, so the button fills the width left after the 20dp
    // side insets and the 8dp top inset.
    DSButton(
        text = stringResource(StringResources.ResourceIds.see_all_operations),
        modifier = modifier
            .padding(horizontal = 20.dp)
            .padding(top = 8.dp)
            .fillMaxWidth(),
        style = ButtonStyle.Secondary,
        size = ButtonSize2.Medium,
        onClick = { onClick() }
    )
}
