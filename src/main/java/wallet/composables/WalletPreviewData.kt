/*
 * Builds fixed sample feed data for the wallet screen. Factory functions with defaulted parameters
 * produce single OperationItem, TransactionItem and WalletItem.Wallet2 values, and
 * createWalletPreviewList assembles them into one ordered FeedItem list. Callers override only the
 * fields a case needs and get meal-voucher styling and placeholder text everywhere else. No state
 * is shared, and each call builds new objects.
 */
@file:Suppress("LongParameterList")

package wallet.composables

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.analytics.ImageSource
import app.charity3.DayState
import app.operations.CashbackState
import app.operations.FeedItem
import app.operations.OperationItem
import app.operations.SectionMonthItem
import app.operations.TransactionItem
import app.operations.WalletScreenAction
import app.payments.operations.MultiWalletItems
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources
import app.wallet2.WalletKind
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTag
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.multi.WalletItem
import topup.TopupImages

/**
 * Maps the named parameters onto OperationItem's constructor by position, and that order differs
 * from the parameter list, since amount comes before title. If the constructor's order changes,
 * fields of the same type would swap without a compile error. The badge tint is always
 * WalletKind.MEAL_VOUCHER.primaryColor, whatever transactionImageTint is, four positions are fixed
 * to null, and the last is fixed to false.
 */
fun createTransactionItem(
    title: String = "Le Secours Populaire",
    amount: String = "- €14.00",
    subtitle: String = "15 march",
    expirationSubtitle: String? = null,
    transactionImage: ImageSource = ImageSource.LocalImage(Icon2.Wallet2.drawableId),
    @ColorRes transactionImageTint: Int = WalletKind.MEAL_VOUCHER.primaryColor,
    @ColorRes transactionImageBackgroundRes: Int = WalletKind.MEAL_VOUCHER.secondaryColor,
    badgeImage: ImageSource? = ImageSource.LocalImage(Icon2.ForkKnife.drawableId),
    cashbackAmount: String? = null,
    cashbackWidget: CashbackState = CashbackState.PendingCashback(),
    refundAmount: String? = null,
    topupAmount: String? = null,
    topupImages: List<TopupImages.Entry> = emptyList(),
    @ColorRes textColorTitle: Int = ColorResources.textPrimary,
    @ColorRes textColorPrice: Int = ColorResources.textPrimary,
    @DrawableRes backgroundColorPrice: Int? = null,
    isAmountStroke: Boolean = false,
    ctas: List<OperationTag.Cta> = emptyList()
) = OperationItem(
    amount,
    title,
    textColorTitle,
    subtitle,
    expirationSubtitle,
    isAmountStroke,
    null,
    transactionImage,
    transactionImageTint,
    transactionImageBackgroundRes,
    backgroundColorPrice,
    badgeImage,
    WalletKind.MEAL_VOUCHER.primaryColor,
    textColorPrice,
    refundAmount,
    cashbackAmount,
    cashbackWidget,
    topupAmount,
    topupImages,
    null,
    ctas,
    null,
    null,
    false
)

/**
 * Builds a TransactionItem with a fixed id, icon, title and long subtitle. Only the amount, its
 * strike-through, its background, the expiry line and the two optional buttons vary. The button
 * labels and actions default to null, so by default the item shows no buttons.
 */
fun createOperationItem(
    isAmountStrikeThrough: Boolean = false,
    @DrawableRes amountBackground: Int? = null,
    buttonLabel: String? = null,
    buttonAction: WalletScreenAction? = null,
    expiracySubtitle: String? = null,
    negativeButtonLabel: String? = null,
    negativeButtonAction: WalletScreenAction? = null,
    amount: String = " 180€"
) = TransactionItem(
    "id",
    "",
    "",
    ColorResources.textSecondary,
    ColorResources.backgroundPrimary,
    1f,
    AppDrawables.transactionIcon,
    "Transaction title",
    ColorResources.textPrimary,
    "11 août・Session d’escalade ⛰" +
            "・Mathieu n’a pas vérifié son profil depuis 7 jours, vous n’avez donc pas été débité.",
    expiracySubtitle,
    amount,
    amountBackground,
    ColorResources.textSecondary,
    isAmountStrikeThrough,
    buttonLabel,
    negativeButtonLabel,
    buttonAction,
    negativeButtonAction
)


/**
 * The list order is the render order: the wallet carousel comes first, then a May header with two
 * operation items, then an April header with one transaction item. The first wallet keeps every
 * createWallet default except mustBeActivated, which gives one wallet that needs activation next
 * to two that do not.
 */
fun createWalletPreviewList(): List<FeedItem> = listOf(
    MultiWalletItems(
        listOf(
            createWallet(
                mustBeActivated = true
            ),
            createWallet(
                label = "Christmas Gift",
                walletType = WalletType.GIFT,
                amount = "179,04€"
            ),
            createWallet(
                label = "Meal Voucher",
                walletType = WalletType.MEAL_VOUCHER,
                amount = "42,98€",
                widget = WalletItem.Wallet2.Widget.MealVoucher2(
                    DayState.DayOff,
                    ""
                )
            )
        )
    ),
    SectionMonthItem("May"),
    createTransactionItem(),
    createTransactionItem(
        title = "Virement bancaire",
        amount = "-1,00€",
        subtitle = "17 may",
        transactionImage = ImageSource.LocalImage(Icon2.Bank.drawableId),
        textColorTitle = ColorResources.textPrimary,
        ctas = emptyList()
    ),
    SectionMonthItem("April"),
    createOperationItem(),
)

/**
 * The balance is passed as a preformatted string and is not computed from a number. The id is
 * always empty, currency is always null and isExpired is always false, so every wallet built here
 * has the same id.
 */
fun createWallet(
    label: String = "Personal wallet",
    walletType: WalletType = WalletType.CURRENCY,
    widget: WalletItem.Wallet2.Widget? = WalletItem.Wallet2.Widget.NoWidget,
    amount: String = "50,85€",
    mustBeActivated: Boolean = false
) = WalletItem.Wallet2(
    id = "",
    type = walletType,
    label = label,
    balance = amount,
    currency = null,
    widget = widget,
    isExpired = false,
    mustBeActivated = mustBeActivated
)
