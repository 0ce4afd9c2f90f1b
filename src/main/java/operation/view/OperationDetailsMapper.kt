/*
 * Converts a remote Operation into an OperationListItem for the wallet list, filling in text,
 * amounts, CTAs and payment badges. convert drives the work: it formats the date, totals refunds
 * and gathers badges through badgesFor. badgesFor runs each refund, cashback and origin top-up
 * donation through transactionBadge. transactionBadge chooses icon and tint from the transaction
 * type first, then its wallet, then its payment method. A wallet UUID passed to convert suppresses
 * badges for transactions made with that wallet.
 */
package operation.view

import android.content.res.Resources
import app.operations.ItemConverter
import app.operations.OperationListItem
import app.operations.WalletScreenAction
import app.operations2.OperationTexts.relativeDateText
import app.remote.mapping.CreditSource
import app.remote.mapping.PaymentMethod
import app.util.DateFormatProvider
import app.util.TimeSource
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.WalletType
import operation.detail.IconTint
import operation.detail.PaymentIcon
import operation.detail.toIconContent
import ui.icons.walletIcon

class OperationDetailsMapper(
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: TimeSource,
) : ItemConverter {

    /**
     * Returns null when no icon applies or when the transaction's wallet UUID equals
     * walletUUIDToExcludeFromBadges. The exclusion is checked after the type match, so a donation
     * or cashback from the excluded wallet also gets no badge.
     */
    private fun transactionBadge(
        transaction: OperationTransaction,
        walletUUIDToExcludeFromBadges: String?
    ): PaymentIcon.Icon? {
        val badge: PaymentIcon.Icon? = when (transaction.type) {
        CreditSource.DONATION -> PaymentIcon.Icon(Icon2.Donation, IconTint.DONATION)
        CreditSource.CASHBACK -> PaymentIcon.Icon(Icon2.Cashback, IconTint.CASHBACK)
        else -> {
            val wallet = transaction.wallet
            when {
                // A known wallet takes priority over the payment method. With neither, the result
                // is null and the transaction adds no icon.
                wallet != null -> PaymentIcon.Icon(wallet.getType().walletIcon(), wallet.getType().walletTypeBadge())
                else -> transaction.paymentMethod?.let { PaymentIcon.Icon(it.walletIconFor(), it.walletBadgeType()) }
            }
        }
    }
        return if (walletUUIDToExcludeFromBadges != null && transaction.wallet?.uuid == walletUUIDToExcludeFromBadges) {
            null
        } else {
            badge
        }
    }

    /**
     * Sums every refund amount, starting from zero in the default currency. For example, refunds
     * of 3.00 and 1.50 give 4.50, and no refunds give zero.
     */
    private fun refundAmount(operation: Operation): PriceWithCents =
        operation.refunds.fold(PriceWithCents.zero(Currency.defaultCurrency())) { acc, transaction -> acc + transaction.amount }

    /**
     * There is no else branch, so every PaymentMethod constant must be listed. A new constant
     * breaks compilation here and in walletBadgeType until it is mapped.
     */
    private fun PaymentMethod.walletIconFor(): Icon2 {
        return when (this) {
            PaymentMethod.MEAL_VOUCHER_WALLET -> Icon2.ForkKnife
            PaymentMethod.CURRENCY_WALLET -> Icon2.Wallet
            PaymentMethod.MOBILITY_WALLET -> Icon2.Bike
            PaymentMethod.GIFT_WALLET -> Icon2.Gift
            PaymentMethod.SUBVENTION_WALLET -> Icon2.Gift
            PaymentMethod.CREDIT_CARD -> Icon2.Card
            PaymentMethod.CASHBACK -> Icon2.Cashback
            PaymentMethod.WIRE_TRANSFER -> Icon2.Bank
            PaymentMethod.ORGANISATION_WALLET -> Icon2.Wallet
            PaymentMethod.POT_WALLET -> Icon2.Gift
        }
    }

    private fun PaymentMethod.walletBadgeType(): IconTint = when (this) {
        PaymentMethod.MEAL_VOUCHER_WALLET -> IconTint.MEAL_VOUCHER
        PaymentMethod.CURRENCY_WALLET -> IconTint.CURRENCY
        PaymentMethod.MOBILITY_WALLET -> IconTint.MOBILITY
        PaymentMethod.GIFT_WALLET -> IconTint.GIFT
        // Subvention payments share the gift tint here, while a subvention wallet type gets
        // IconTint.SUBVENTION in walletTypeBadge.
        PaymentMethod.SUBVENTION_WALLET -> IconTint.GIFT
        PaymentMethod.CREDIT_CARD -> IconTint.CREDIT_CARD
        PaymentMethod.CASHBACK -> IconTint.CASHBACK
        PaymentMethod.WIRE_TRANSFER -> IconTint.DISABLED
        PaymentMethod.ORGANISATION_WALLET -> IconTint.DISABLED
        PaymentMethod.POT_WALLET -> IconTint.POT
    }

    /**
     * This mapper has an else branch, so wallet types not listed fall back to IconTint.DEFAULT.
     */
    private fun WalletType.walletTypeBadge(): IconTint = when (this) {
        WalletType.MEAL_VOUCHER -> IconTint.MEAL_VOUCHER
        WalletType.POT -> IconTint.POT
        WalletType.GIFT -> IconTint.GIFT
        WalletType.CURRENCY -> IconTint.CURRENCY
        WalletType.MOBILITY -> IconTint.MOBILITY
        WalletType.SUBVENTION -> IconTint.SUBVENTION
        else -> IconTint.DEFAULT
    }

    /**
     * Transactions without a badge are dropped and equal badges are merged, so several refunds can
     * collapse into one icon.
     */
    private fun badgesFor(operation: Operation, walletUUIDToExcludeFromBadges: String? = null): List<PaymentIcon.Icon> =
        (operation.refundsAndCashbacks + operation.originTopupDonations).mapNotNull { transactionBadge(it, walletUUIDToExcludeFromBadges) }.distinct()

    override fun convert(operation: Operation, walletUUIDToExcludeFromBadges: String?): OperationListItem {
        // The refund total appears only when there is at least one origin top-up donation and the
        // total is above zero cents. A hidden amount becomes null, a missing date or name becomes
        // an empty string, and the short message prefers the operation message over the tag text.
        return OperationListItem(
            icon = operation.toIconContent(),
            isPending = operation.isAuthorized,
            date = operation.creationDate?.format(dateFormatProvider.weekdayDateTime) ?: "",
            amount = if (operation.amountHidden) null else operation.amount,
            refundAmount = refundAmount(operation).takeIf { operation.originTopupDonations.isNotEmpty() && it.cents > 0 },
            isError = operation.noTransactionIsFlagged.not(),
            title = operation.name ?: "",
            ctas = operation.tag?.ctas ?: emptyList(),
            transactionBadges = badgesFor(operation, walletUUIDToExcludeFromBadges),
            expirationLabel = relativeDateText(operation, khronos, resources),
            action = WalletScreenAction.OperationDetailAction(operation),
            shortMessage = operation.message ?: operation.tag?.short,
        )
    }
}
