package wallet.viewholders

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.operations.OperationItem
import app.operations.WalletScreenAction
import hr.vellenex.core.remotemodels.OperationTag
import ui.operation.operationListItem

/**
 * Holds the adapter item for an Operation.
 */
internal class OperationListItemViewHolder(parent: ViewGroup,
                                           private val listener: OperationListItemListener) : ComposeViewHolder<OperationItem>(parent.context) {

    @Composable
    override fun renderContent(item: OperationItem) {
        operationListItem(
            item = item,
            clickListener = { item.action?.let { listener.onAction(it) } },
            ctaClickListener = listener::onCtaClicked
        )
    }

    /**
     * Taps on the call-to-action reach onCtaClicked even when the row has no action.
     */
    interface OperationListItemListener {

        fun onAction(action: WalletScreenAction)

        fun onCtaClicked(cta: OperationTag.Cta)
    }
}
