/*
 * Feed row for one operation list entry, with its payment icon, pending and error flags, prices,
 * badges and detail action.
 */
package app.operations

import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.PriceWithCents
import operation.detail.PaymentIcon

data class OperationListItem(
    val icon: PaymentIcon,
    val isPending: Boolean,
    val date: String,
    val amount: PriceWithCents?,
    val refundAmount: PriceWithCents?,
    val isError: Boolean,
    val title: String,
    val ctas: List<OperationTag.Cta>,
    val transactionBadges: List<PaymentIcon.Icon>,
    val expirationLabel: String?,
    val action: WalletScreenAction.OperationDetailAction,
    val shortMessage: String?
) : FeedItem {
    /**
     * Uses full data-class equality across every field, so a change to any one field, even the
     * date text, counts as a different kind.
     */
    override fun isSameKind(item: FeedItem): Boolean = item == this
}
