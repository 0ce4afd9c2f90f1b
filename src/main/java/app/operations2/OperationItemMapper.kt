/*
 * Turns a remote Operation into the OperationItem shown in the wallet list. The public convert
 * ignores the wallet UUID and delegates to the private convert. That method resolves the main
 * image and the badge icon once and passes the same ImageSource values to the colour helpers, so
 * tints match the images shown. Private extension properties derive status colours, the status
 * icon and the refund total from the operation's amount, expiration date and
 * noTransactionIsFlagged(). buildSubtitle and OperationTexts supply the text. When
 * noTransactionIsFlagged() is false, the colours, image and strike-through switch to the error
 * wallet presentation; showBadge only decides whether the badge drawable is passed on.
 */
package app.operations2

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.analytics.ImageSource
import app.operations.CashbackState
import app.operations.ItemConverter
import app.operations.OperationItem
import app.operations.WalletScreenAction
import app.remote.mapping.PaymentMethod
import app.remote.mapping.PaymentStatus2
import app.remote.mapping.ProductCategory
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources
import app.ui.placeholder.ImageSource as PlaceholderImageSource
import app.util.DateFormatProvider
import app.util.TimeSource
import app.wallet2.WalletKind
import designsystem.theme.ThemeTokens
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationIcon
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.sumAll
import java.time.OffsetDateTime
import ui.icons.CategoryIcons
import ui.icons.WalletIcons

class OperationItemMapper(
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: TimeSource,
    private val showBadge: Boolean,
) : ItemConverter {

    /**
     * An ordinary text colour is used only when there is no expiration date,
     * noTransactionIsFlagged() holds and the amount is non-zero; every other case gets the error
     * wallet's primary colour. For example, a negative amount with no bank imprint gives
     * text_highlight, but isBankImprint is checked first and gives text_muted.
     */
    private val Operation.statusColor: Int
        @ColorRes get() =
            when {
                originTransaction.expirationDate == null && noTransactionIsFlagged() && amount != PriceWithCents.zero() -> when {
                    isBankImprint -> ColorResources.text_muted
                    amount.isNegative -> ColorResources.text_highlight
                    else -> ColorResources.text_default
                }
                else -> WalletKind.ERROR.primaryColor
            }

    /**
     * Priority is error message, then parent amount, then plain message, then the date alone.
     */
    private fun buildSubtitle(
        parentTransactionAmount: PriceWithCents?,
        date: OffsetDateTime?,
        message: String?,
        errorMessage: String?,
    ): String =
        when {
            // This branch joins with a bullet while the others use a middle dot; a null date
            // leaves the subtitle starting with the separator.
            errorMessage != null -> {
                // Line breaks in the error message are flattened to keep the subtitle on one line
                val base = (date?.format(dateFormatProvider.dayMonthName).orEmpty() + " • " + errorMessage)
                    .replace("\n", " ")
                    .replace("\r", " ")
                base
            }
            else -> {
                val datePart = date?.format(dateFormatProvider.dayMonthName).orEmpty()
                when {
                    parentTransactionAmount != null -> {
                        // The parent amount is shown unsigned: its cents are replaced by their
                        // absolute value, so -1250 cents displays as 1250 cents.
                        val absAmount = parentTransactionAmount.copy(kotlin.math.abs(parentTransactionAmount.cents))
                        "$datePart · ${resources.getString(StringResources.ResourceIds.operation_parent_amount, absAmount.toDisplayString())}"
                    }
                    // An empty message is treated like null and leaves only the date.
                    !message.isNullOrEmpty() -> "$datePart · $message"
                    else -> datePart
                }
            }
        }

    /**
     * Any expiration date or a zero amount gives the primary status icon; a negative amount picks
     * primary or secondary from the flag check; a positive amount has no icon.
     */
    private val Operation.operationIconRes: Int?
        @DrawableRes get() =
            when {
                originTransaction.expirationDate != null -> DrawableRes2.ic_status_primary
                amount == PriceWithCents.zero() -> DrawableRes2.ic_status_primary
                amount.isNegative ->
                    when {
                        noTransactionIsFlagged() -> DrawableRes2.ic_status_primary
                        else -> DrawableRes2.ic_status_secondary
                    }
                else -> null
            }

    /**
     * Negates each unique refund or release amount and sums them, so refunds of 500 and 200 cents
     * give -700 cents.
     */
    private val Operation.totalAmount: PriceWithCents
        get() = uniqueRefundsAndReleases.map { it.amount.negated() }.sumAll()

    private val Operation.statusBackgroundColor: Int
        get() = when {
            noTransactionIsFlagged() -> ColorResources.text_default
            else -> ColorResources.text_muted
        }

    /**
     * Remote images are never tinted, a non-tintable local image gets null, and a missing image
     * still falls back to the payment method's primary colour. convert passes the badge icon here,
     * not the main image.
     */
    @ColorRes
    private fun paymentMethodColor(paymentMethod: PaymentMethod?, paymentMethodImage: ImageSource?) =
        when (paymentMethodImage) {
            is ImageSource.RemoteImage -> null
            is ImageSource.LocalImage  -> if (!paymentMethodImage.isTintable) null else paymentMethod?.primaryColor
            else -> paymentMethod?.primaryColor
        }

    /**
     * A null topup list maps to an empty list.
     */
    private fun mapTopupItems(topupOperations: List<OperationTransaction>?): List<PlaceholderImageSource.Icon2> =
        topupOperations?.map { it.toTopupItem() }.orEmpty()

    /**
     * Without a payment method or wallet kind the generic wallet icon is used; the icon and
     * background colours then stay null.
     */
    private fun OperationTransaction.toTopupItem(): PlaceholderImageSource.Icon2 {
        val kind = paymentMethod?.walletKind
        val paymentIcon = kind?.let { WalletIcons.transactionIcon(it) } ?: ThemeTokens.Icon2.Wallet2.instance
        val iconColor = paymentMethod?.primaryColor
        val bgColor =   paymentMethod?.secondaryColor
        val paddingDp = 4
        return PlaceholderImageSource.Icon2(paymentIcon, iconColor, bgColor, paddingDp)
    }

    /**
     * For a tintable local image, the error wallet drawable gets the error secondary colour; other
     * drawables get the payment method's secondary colour, or a neutral background when there is
     * no payment method.
     */
    @ColorRes
    private fun primaryImageColor(paymentMethod: PaymentMethod?, paymentMethodImage: ImageSource?) =
        when (paymentMethodImage) {
            is ImageSource.RemoteImage -> null
            is ImageSource.LocalImage  -> if (!paymentMethodImage.isTintable) null else when (paymentMethodImage.resId) {
                WalletIcons.transactionDrawableRes(WalletKind.ERROR) -> WalletKind.ERROR.secondaryColor
                else -> paymentMethod?.secondaryColor ?: ColorResources.icon_background_neutral
            }
            // Unlike paymentMethodColor, a missing image yields no colour here.
            null -> null
        }

    /**
     * Mirrors primaryImageColor with the roles swapped: the error drawable gets the error primary
     * colour, and other drawables get the payment method's primary colour or text_muted.
     */
    @ColorRes
    private fun secondaryImageColor(paymentMethod: PaymentMethod?, paymentMethodImage: ImageSource?) =
        when (paymentMethodImage) {
            is ImageSource.RemoteImage -> null
            is ImageSource.LocalImage  -> if (!paymentMethodImage.isTintable) null else when (paymentMethodImage.resId) {
                WalletIcons.transactionDrawableRes(WalletKind.ERROR) -> WalletKind.ERROR.primaryColor
                else -> paymentMethod?.primaryColor ?: ColorResources.text_muted
            }
            null -> null
        }

    /**
     * When noTransactionIsFlagged() holds, the lookup tries the large icon, then the payment
     * method's wallet drawable, then the credit card drawable; the elvis chain also falls through
     * when imageFromOperationIcon returns null. Otherwise the error wallet drawable is always
     * shown.
     */
    private fun Operation.resolveImage(): ImageSource = when {
        noTransactionIsFlagged() -> {
            largeIcon?.let { imageFromOperationIcon(it) } ?:
            paymentMethod?.let { ImageSource.LocalImage(WalletIcons.transactionDrawableRes(it.walletKind)) } ?:
            ImageSource.LocalImage(WalletIcons.transactionDrawableRes(WalletKind.CREDIT_CARD))
        }
        else -> ImageSource.LocalImage(WalletIcons.transactionDrawableRes(WalletKind.ERROR))
    }

    private fun Operation.resolveIcon(): ImageSource? = when {
        // The refund category wins even if the icon has a URL and uses a local refund drawable
        // built with false as its second argument.
        smallIcon?.category == ProductCategory.REFUND -> ImageSource.LocalImage(AppDrawables.ic_refund, false)
        else -> smallIcon?.let { imageFromOperationIcon(it) }
    }

    /**
     * A URL takes precedence over a category; with neither, the result is null and callers fall
     * back.
     */
    private fun imageFromOperationIcon(operationIcon: OperationIcon): ImageSource? {
        val url =      operationIcon.iconUrl
        val category = operationIcon.category

        return when {
            url != null -> ImageSource.RemoteImage(url)
            category != null -> CategoryIcons.toIconItem(category)
            else -> null
        }
    }

    /**
     * Map an Operation into an OperationItem for UI display.
     */
    override fun convert(operation: Operation, walletUUIDToExcludeFromBadges: String): OperationItem =
        convert(operation)

    /**
     * The image and badge icon are resolved once and reused so that the item and its colour
     * helpers agree.
     */
    private fun convert(operation: Operation): OperationItem {
        val paymentMethodImage =     operation.resolveImage()
        val operationIconForBadge =  operation.resolveIcon()
        val cashback =               operation.cashbackTransaction
        val topups =                 operation.topups
        // This amount only drives tintStrength: 2000 cents remaining with a 500 cent refund gives
        // 1500 cents, a strength of 15.0.
        val amount =                 operation.remainingAmount.plus(operation.totalAmount)
        // The displayed amount is totalAmount alone. Any cashback status other than PENDING,
        // including no cashback at all, maps to ValidatedCashback. titleStrikeThrough is set
        // exactly when noTransactionIsFlagged() is false.
        return OperationItem(
            title =                  OperationTexts.operationTitle(operation, resources),
            titleContentDescription = operation.name.orEmpty(),
            titleBackgroundColor =    operation.statusBackgroundColor,
            subtitle =               buildSubtitle(
                parentTransactionAmount = operation.parentTransaction?.amount,
                date =     operation.creationDate,
                message =  operation.tagNameOrDisplayType,
                errorMessage = operation.tagName,
            ),
            relativeDate =        OperationTexts.relativeDateText(operation, khronos, resources),
            titleStrikeThrough =  !operation.noTransactionIsFlagged(),
            transactionId = operation.publicIdentifier,
            paymentMethod = paymentMethodImage,
            secondaryImageColor = secondaryImageColor(operation.paymentMethod, paymentMethodImage),
            primaryImageColor =   primaryImageColor(operation.paymentMethod, paymentMethodImage),
            operationIconRes =    operation.operationIconRes,
            operationIconDrawable = if (showBadge) operationIconForBadge else null,
            paymentMethodColor = paymentMethodColor(operation.paymentMethod, operationIconForBadge),
            statusColor =         operation.statusColor,
            amount =              operation.totalAmount.toDisplayString(),
            cashbackAmount =      cashback?.amount?.toDisplayString(),
            cashbackState =       if (cashback?.status == PaymentStatus2.PENDING)
                CashbackState.PendingCashback()
            else
                CashbackState.ValidatedCashback(),
            topupAmount =         topups.map { it.amount }.sumAll().toDisplayString(),
            topupImages =         mapTopupItems(topups),
            walletScreenAction =  WalletScreenAction.OperationDetailAction(operation),
            ctaAction =           operation.tag?.ctas.orEmpty(),
            tintStrength =        amount.cents / 100f,
            monthDay =            operation.creationDate?.format(dateFormatProvider.dayMonth),
            isAuthorized =        operation.isAuthorized,
        )
    }

}
