/*
 * Draws an OperationItem as a Compose row and sends taps and CTA clicks to an
 * OperationListItemListener.
 */
package wallet.viewholders

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.operations.OperationItem
import app.operations.WalletScreenAction
import hr.vellenex.core.remotemodels.OperationTag
import ui.operation.OperationListItem

/**
 * Holds the adapter item for an Operation.
 */
class OperationListItemViewHolder(parent: ViewGroup,
                                           private val listener: OperationListItemListener) : ComposeViewHolder<OperationItem>(parent.context) {

    @Composable
    override fun renderContent(item: OperationItem) {
        // A row tap reaches onAction only when item.action is non-null, so a tap on an item
        // without an action does nothing. CTA clicks go straight to onCtaClicked.
        OperationListItem(
            item = item,
            onItemClicked = { item.action?.let { listener.onAction(it) } },
            onCtaClicked = listener::onCtaClicked
        )
    }

    interface OperationListItemListener {

        fun onAction(action: WalletScreenAction)

        fun onCtaClicked(cta: OperationTag.Cta)
    }
}
