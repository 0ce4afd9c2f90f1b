/*
 * Renders a full-width large wallet activation button with 20 dp padding on every side, and
 * forwards its click to the given callback; the wallet screen places it in the button container.
 */
package hr.vellenex.wallet.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonSize
import cta.DSButton
import resources.R

@Composable
internal fun ButtonLabelContent(onCtaClicked: () -> Unit) {
    DSButton(
        text = stringResource(R.string.wallet_activate),
        size = ButtonSize.Large,
        onClick = onCtaClicked,
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = 20.dp)
    )
}
