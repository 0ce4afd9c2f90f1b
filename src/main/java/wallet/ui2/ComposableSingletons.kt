/*
 * Keeps a composable lambda in an object, so one instance is created and then reused by every
 * caller.
 */
package wallet.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme

internal object ComposableSingletons {
	/**
	 * Draws the disable-top-up title centred, in secondary text colour and medium heading style,
	 * with 32 dp below.
	 */
	val disableTopUpTitleLambda: @Composable () -> Unit = {
		text(
			text = stringResource(StringResources.currencyWalletDisableTopUpTitle),
			modifier = Modifier.padding(bottom = 32.dp),
			color = AppTheme.colors.text().secondary(),
			style = AppTheme.typography.heading().medium(),
			textAlign = TextAlign.Center,
		)
	}

}
