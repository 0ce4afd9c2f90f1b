/*
 * Binds each payment item into a list row by drawing it with the PaymentItem composable and
 * sending its button actions, as WalletScreenAction values, to the listener given at construction.
 */
package wallet.viewholders

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.charity3.PaymentItem
import app.coreui.utils.ComposeViewHolder
import app.operations.PaymentItem as TransactionItem
import app.operations.WalletScreenAction

class PaymentRequestVH(
    parent: ViewGroup,
    private val listener: PaymentRequestListener
) : ComposeViewHolder<TransactionItem>(parent.context) {


    @Composable
    override fun renderContent(item: TransactionItem) {

        // Arguments are positional: the primary-button handler goes second and the negative-button
        // handler third.
        PaymentItem(
            item,
            listener::onButtonClicked,
            listener::onNegativeButtonClicked
        )

    }

    interface PaymentRequestListener {
        fun onNegativeButtonClicked(action: WalletScreenAction)
        fun onButtonClicked(action: WalletScreenAction)
    }

}
