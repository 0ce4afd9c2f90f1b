/*
 * Holds the display-ready data for one operation row: text, colour and drawable resource ids,
 * icons, cashback and top-up extras, and tap actions. Two ImageSource types are in play: icon and
 * badgeImage use the analytics one, while topupImages uses the placeholder one, imported under the
 * TopupImageSource alias.
 */
package app.operations

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.analytics.ImageSource
import app.ui.placeholder.ImageSource as TopupImageSource
import hr.vellenex.core.remotemodels.OperationTag

/**
 * publicIdentifier is private and serves only the kind check, so callers cannot read it.
 */
data class OperationItem(
    val amount: String,
    val title: String,
    @ColorRes val mainInformationTextColor: Int,
    val subtitle: String,
    val expiracySubtitle: String?,
    val isAmountStrike: Boolean,
    private val publicIdentifier: String?,
    val icon: ImageSource,
    @ColorRes val iconTint: Int?,
    @ColorRes val iconBackgroundColorRes: Int?,
    @DrawableRes val transactionPriceBackgroundRes: Int?,
    val badgeImage: ImageSource?,
    @ColorRes val badgeImageTint: Int?,
    @ColorRes val amountTextColorRes: Int,
    val amountRefund: String?,
    val amountCashback: String?,
    val cashbackWidget: CashbackState,
    val amountTopup: String?,
    val topupImages: List<TopupImageSource.Icon>?,
    val action: WalletScreenAction?,
    val ctas: List<OperationTag.Cta>,
    val bubblePrice: Float?,
    val bubbleDate: String?,
    val inProgress: Boolean,
) : FeedItem {
    /**
     * Kind is decided by publicIdentifier alone, so an updated amount or colour still matches the
     * same entry. Two items whose identifiers are both null also count as the same kind.
     */
    override fun isSameKind(item: FeedItem): Boolean =
        item is OperationItem && this.publicIdentifier == item.publicIdentifier
}
