/*
 * Shows a KYC warning card for a feed item, using the item's price as the pending amount, with
 * fixed horizontal and vertical padding. The verify button calls the listener's
 * onKycCardButtonClicked without passing the item.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coreui.utils.KYCWarning
import app.coreui.utils.ComposeViewHolder
import app.operations.KycCardItem

class KycCardViewHolder(
    context: Context,
    private val listener: KycCardListener,
) : ComposeViewHolder<KycCardItem>(context) {
    @Composable
    override fun renderContent(item: KycCardItem) {
        KYCWarning(
            pendingAmount = item.price,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            onVerifyClick = { listener.onKycCardButtonClicked() },
        )
    }

    interface KycCardListener {
        fun onKycCardButtonClicked()

        companion object {
            // NoOp is private inside the companion, so it can be referenced only from within
            // KycCardListener itself.
            private val NoOp = object : KycCardListener {
                override fun onKycCardButtonClicked() {
                    // no-op
                }
            }
        }
    }
}
