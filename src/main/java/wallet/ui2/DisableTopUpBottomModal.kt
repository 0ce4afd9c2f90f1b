package wallet.ui2

import actionsmenu.DSModal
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

/**
 * Bottom modal with two full-width large buttons stacked 16dp apart: Confirm calls
 * onPositiveButtonClick, Back calls onCancelButtonClick.
 */
@Composable
fun CurrencyWalletDisableTopUpBottomModal(
    isEnabled: Boolean,
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    DSModal(
        title = stringResource(StringResources.Clear),
        modifier = modifier,
        titleContent = {
            DisableTopUpTitle()
        },
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only Confirm is gated by isEnabled; Back stays clickable, so the modal can
                // always be dismissed.
                DSButton(
                    title = stringResource(StringResources.Confirm),
                    isEnabled = isEnabled,
                    onClick = onPositiveButtonClick,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth()
                )
                DSButton(
                    title = stringResource(StringResources.Back),
                    style = ButtonStyle.Contrast,
                    onClick = onCancelButtonClick,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    )
}
