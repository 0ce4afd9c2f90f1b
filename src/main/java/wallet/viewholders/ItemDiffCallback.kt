/*
 * Tells RecyclerView's DiffUtil how to compare feed items. Whether two items are the same entry is
 * left to each item's own isSameKind check. Whether their contents match uses equals, but only
 * when both items are of one of the listed types.
 */
package wallet.viewholders

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import app.operations.DividerFeedItem
import app.operations.EmptyItem
import app.operations.EmptyTransactionItem as EmptyTransactionFeedItem
import app.operations.FeedItem
import app.operations.GiftLargeCollection as GiftLargeCollectionItem
import app.operations.GiftSmallCollection as GiftSmallCollectionItem
import app.operations.HeaderFeedItem
import app.operations.KycCardItem
import app.operations.OperationItem
import app.operations.PendingAmountItem
import app.operations.PlaceholderItem
import app.operations.SectionMonthItem
import app.operations.SectionTitleItem
import app.operations.SeparatorFeedItem
import app.operations.SpacerFeedItem
import app.operations.SpacerItem
import app.operations.PaymentItem as TransactionItem
import hr.vellenex.wallet.main.WalletEvent

class ItemDiffCallback : DiffUtil.ItemCallback<FeedItem>() {

    /**
     * The item's own isSameKind check decides this. DiffUtil calls areContentsTheSame only for
     * pairs that pass here.
     */
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return oldItem.isSameKind(newItem)
    }

    /**
     * Lint warns about == in areContentsTheSame when a type may not define equals. The warning is
     * turned off because every branch relies on equals.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        // Branches are tried in order, and both items must match the same type before equals is
        // used. A mixed pair, such as an OperationItem against a TransactionItem, falls to else. A
        // FeedItem type that is not listed also falls to else. In both cases the result is false,
        // so the row is always treated as changed and re-bound.
        return when {
            oldItem is DividerFeedItem && newItem is DividerFeedItem -> oldItem == newItem
            oldItem is SpacerFeedItem && newItem is SpacerFeedItem -> oldItem == newItem
            oldItem is SeparatorFeedItem && newItem is SeparatorFeedItem->oldItem == newItem
            oldItem is EmptyItem && newItem is EmptyItem->oldItem == newItem
            oldItem is PlaceholderItem && newItem is PlaceholderItem->oldItem == newItem
            oldItem is SpacerItem && newItem is SpacerItem->oldItem == newItem
            oldItem is OperationItem && newItem is OperationItem->oldItem == newItem
            oldItem is TransactionItem && newItem is TransactionItem->oldItem == newItem
            oldItem is KycCardItem && newItem is KycCardItem->oldItem == newItem
            oldItem is HeaderFeedItem && newItem is HeaderFeedItem->oldItem == newItem
            oldItem is PendingAmountItem && newItem is PendingAmountItem->oldItem == newItem
            oldItem is SectionTitleItem && newItem is SectionTitleItem->oldItem == newItem
            oldItem is SectionMonthItem && newItem is SectionMonthItem->oldItem == newItem
            // WalletEvent is compared in the same way as the feed item types.
            oldItem is WalletEvent && newItem is WalletEvent->oldItem == newItem
            oldItem is EmptyTransactionFeedItem && newItem is EmptyTransactionFeedItem->oldItem == newItem
            oldItem is GiftLargeCollectionItem && newItem is GiftLargeCollectionItem->oldItem == newItem
            oldItem is GiftSmallCollectionItem && newItem is GiftSmallCollectionItem->oldItem == newItem
            else->false
        }
    }
}
