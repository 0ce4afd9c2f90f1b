/*
 * Renders a WalletUi as a gift header in a Compose view holder, passing the Wallet-typed button
 * callback straight to GiftHeader without wrapping it.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.wallet.ui.WalletUi
import hr.vellenex.core.remotemodels.wallet.Wallet

class GiftHeaderViewHolder(
    context: Context,
    private val onHeaderButtonClicked: (Wallet) -> Unit
) : ComposeViewHolder<WalletUi>(context) {

    @Composable
    override fun renderContent(item: WalletUi) {
        GiftHeader(item, onHeaderButtonClicked)
    }
}
