/*
 * Holds composable lambdas for the wallet widget: one draws WalletWidget from the Glance state,
 * one draws nothing, one draws a white progress spinner.
 */
package widget.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.LocalState
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.unit.ColorProvider
import hr.vellenex.wallet.widget.WalletInfo
import hr.vellenex.wallet.widget.WalletWidget

internal object WalletWidgetComposables {
    /**
     * The cast throws if the state is not WalletInfo, so callers need WalletInfoStateDefinition as
     * their state.
     */
    val walletInfoLambda: @Composable () -> Unit = {
        val info = LocalState.current as WalletInfo
        WalletWidget(walletInfo = info)
    }

    val emptyLambda: @Composable () -> Unit = {

    }

    val progressLambda: @Composable () -> Unit = {
        CircularProgressIndicator(color = ColorProvider(Color.White))
    }
}
