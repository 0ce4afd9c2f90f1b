/*
 * Draws an OperationListItem as a Compose row and sends row taps and CTA taps to one
 * OperationListItemV2Listener.
 */
package wallet.viewholders

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.operations.OperationListItem
import app.operations.WalletScreenAction
import hr.vellenex.core.remotemodels.OperationTag
import ui.operation.OperationListItemV2

class OperationListItemV2ViewHolder(parent: ViewGroup, private val listener: OperationListItemV2Listener,
                                             ) : ComposeViewHolder<OperationListItem>(parent.context) {
    @Composable
    override fun renderContent(item: OperationListItem) {
        // A row tap always sends the item's own action, read without a null check. A CTA tap
        // forwards whichever Cta the composable passes.
        OperationListItemV2(
            item = item,
            onItemClicked = { listener.onAction(item.action) },
            onCtaClicked = listener::onCtaClicked,
        )
    }

    /**
     * The adapter supplies this listener to handle both callbacks for every row it binds.
     */
    interface OperationListItemV2Listener {
        fun onAction(action: WalletScreenAction)
        fun onCtaClicked(cta: OperationTag.Cta)
    }
}
