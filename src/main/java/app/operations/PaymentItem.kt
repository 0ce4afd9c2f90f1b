package app.operations

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange

/**
 * Represents a payment item in the feed.
 *
 * @property id Identifier used to match items.
 * @property createdAt Formatted creation timestamp.
 * @property avatarUrl URL to the avatar image if there's one.
 * @property userIconTint Tint for the user icon.
 * @property userIconBackgroundRes Background for the user icon.
 * @property userIconAlpha Alpha for the user icon.
 * @property transactionIconResId Transaction icon.
 * @property name Main title of the transaction.
 * @property nameTextColor Color for the name text.
 * @property description Subtitle or description of the transaction.
 * @property expiracySubtitle Text describing the time to expiry.
 * @property amount Formatted amount as a string.
 * @property amountBackground Background resource for amount if available.
 * @property amountTextColor Color for the amount text
 * @property isAmountStrikeThrough Should the amount have a strike through
 * @property buttonLabel Label for button text
 * @property negativeButtonLabel Label for negative button text
 * @property buttonAction Button click
 * @property negativeButtonAction Negative button click
 */
data class PaymentItem(
    val id: String?,
    val createdAt: String,
    val avatarUrl: String?,
    @ColorRes val userIconTint: Int?,
    @ColorRes val userIconBackgroundRes: Int?,
    @FloatRange(from = 0.0, to = 1.0) val userIconAlpha: Float,
    @DrawableRes val transactionIconResId: Int,
    val name: String?,
    @ColorRes val nameTextColor: Int,
    val description: String?,
    val expiracySubtitle: String?,
    val amount: String?,
    @DrawableRes val amountBackground: Int?,
    @ColorRes val amountTextColor: Int,
    val isAmountStrikeThrough: Boolean,
    val buttonLabel: String?,
    val negativeButtonLabel: String?,
    val buttonAction: WalletScreenAction?,
    val negativeButtonAction: WalletScreenAction?,
) : FeedItem {
    /**
     * Items are matched by id alone, so content changes under the same id still count as the same
     * kind. Two items that both have a null id also match each other. Whether the contents changed
     * is a separate check, which the data class equality makes.
     */
    override fun isSameKind(item: FeedItem): Boolean = item is PaymentItem && this.id == item.id
}
