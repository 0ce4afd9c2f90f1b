/*
 * Renders a modal scaffold whose header comes from a shared title lambda and whose body stacks two
 * large, full-width buttons, centered and spaced 16 dp apart. The caller owns all state: isEnabled
 * changes only the confirm button's style, and both click callbacks are passed straight through.
 */
package wallet.ui2

import actionsmenu.DSModalScaffold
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

@Composable
fun CurrencyWalletDisableTopUpBottomModal(
    isEnabled: Boolean,
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the scaffold only, while each button builds its own
    // fillMaxWidth modifier.
    DSModalScaffold(
        modifier = modifier,
        header = {
            ComposableSingletons.disableTopUpTitleLambda()
        },
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // isEnabled chooses Primary or Disabled style, but onPositiveButtonClick is passed
                // unchanged in both cases.
                DSButton(
                    text = stringResource(StringResources.Confirm),
                    style = if (isEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                    onClick = onPositiveButtonClick,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth()
                )
                // The back button always uses Contrast style, whatever isEnabled is.
                DSButton(
                    text = stringResource(StringResources.Back),
                    style = ButtonStyle.Contrast,
                    onClick = onCancelButtonClick,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    )
}
