/*
 * Turns one Operation and the user's wallets into the ordered ListEntry rows for an operation
 * item: a header with amount, date and tags, then optional eligibility, tag and action rows.
 * buildOperationItems is the only public entry point. It calls the private Operation extensions,
 * which take text from Resources and amount, tint and description from the package's formatting
 * functions. The wallet list is passed through to the header tags and the merchant badge check and
 * is never stored. The constructor also starts a coroutine that fills baseUrl from configuration.
 */
package app.operations2

import android.content.res.Resources

import app.remote.mapping.DisputeReason
import app.remote.mapping.PaymentMethod
import app.remote.mapping.TransferType
import app.resources2.R
import app.util.DateFormatProvider
import app.util.TimeSource
import app.wallet2.WalletKind
import app.wallet3.ConfigurationRepository

import designsystem.R as DesignR
import designsystem.theme.DefaultShape6
import designsystem.theme.Icon2

import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.findGoRenriVexTicket
import hr.vellenex.core.remotemodels.wallet.Wallet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import operation.detail.iconTypeOf
import operation.detail.toIconContent

class OperationItemBuilder(
    private val resources: Resources,
    private val khronos: TimeSource,
    private val dateFormatProvider: DateFormatProvider,
    private val configurationRepository: ConfigurationRepository,
    coroutineScope: CoroutineScope,
) {

    /**
     * Stays "" until the launched coroutine has read the configuration, and also stays "" when the
     * configuration or its URL is null.
     */
    private var baseUrl = ""

    init {
        coroutineScope.launch {
            // first() suspends until the repository emits, then reads that single value; later
            // configuration changes are not picked up.
            val configuration = configurationRepository.configurationState.first()
            baseUrl = configuration?.urls?.faqFailedPayment ?: ""
        }
    }

    private fun Operation.resolveOperationBadge(): Pair<Int, Icon2>? {
        // An operation with an empty id gets no reference badge.
        if (id.isEmpty()) return null
        // These three transfer types carry no reference, so every other type with a non-empty id
        // gets the reference badge.
        val hasNoReference = type in listOf(
            TransferType.EMISSION,
            TransferType.DECOMMISSION,
            TransferType.EXPIRATION,
        )
        if (hasNoReference) return null
        return R.string.operation_badge_reference to DefaultShape6
    }

    /**
     * The badge appears only for a negative MERCHANT amount when noTransactionIsFlagged holds,
     * more than one wallet exists, no transaction shares the payment method, payment is not by
     * credit card and no go-back-in-time ticket exists.
     */
    private fun Operation.resolveMerchantBadge(wallets: List<Wallet>): Pair<Int, Icon2>? {
        if (type != TransferType.MERCHANT) return null
        if (amount.cents >= 0) return null
        if (!noTransactionIsFlagged) return null
        if (wallets.size <= 1) return null
        if (hasTransactionWithDifferentPaymentMethod) return null
        if (paymentMethod == PaymentMethod.CREDIT_CARD) return null
        // Because a ticket always suppresses this badge, the Actions row built with a ticket
        // description can only hold the reference badge.
        if (findGoRenriVexTicket != null) return null
        return R.string.operation_badge_merchant_edit to Icon2.Switch
    }

    private fun Operation.buildOperationItem(wallets: List<Wallet>): ListEntry.Header {
        // Tags appear in a fixed order: the origin-wallet tag, then one tag per topup in topup
        // order, then the refund total. listOfNotNull drops the wallet and total tags when they
        // return null, and the spread adds the topup tags one by one.
        val tags = listOfNotNull(
            buildWalletTransactionItem(wallets),
            *buildTransactionItems().toTypedArray(),
            buildTotalItem(),
        )
        return ListEntry.Header(
            name = name,
            uiOperationIcon = toIconContent(),
            description = formatDescription(this, khronos, resources),
            smallIcon = iconTypeOf(),
            amount = formatOperationAmount(this, resources),
            amountTint = resolveStatus(this),
            isAmountStrikeThrough = !noTransactionIsFlagged,
            date = creationDate?.format(dateFormatProvider.weekdayDateTime),
            tags = tags,
        )
    }

    private fun Operation.buildEligibilityItem(resources: Resources): ListEntry.PendingRequest? {
        // Comparing with true treats a null requestsInProgress the same as a list without
        // ELIGIBILITY.
        return if (requestsInProgress?.contains(DisputeReason.ELIGIBILITY) == true) {
            ListEntry.PendingRequest(label = resources.getString(R.string.operation_pending_eligibility))
        } else {
            null
        }
    }

    private fun Operation.buildWalletTransactionItem(wallets: List<Wallet>): ListEntry.Tag? {
        // Shown only when noTransactionIsFlagged holds and at least one topup exists. With no
        // wallet matching the origin wallet uuid, the label is empty and gray2/secondary2 are
        // used.
        if (noTransactionIsFlagged && topups.isNotEmpty()) {
            val transaction = originTransaction
            val wallet = wallets.firstOrNull { it.walletId == transaction.wallet?.uuid }
            return ListEntry.Tag(
                label = resources.getString(
                    R.string.origin_transaction_origin_wallet_display,
                    transaction.amount.format(),
                    wallet?.label.orEmpty()
                ),
                textColor = wallet?.getAssetCount() ?: DesignR.color.gray2,
                strokeColor = wallet?.getAssetTotal() ?: DesignR.color.secondary2
            )
        }
        return null
    }

    private fun Operation.buildTotalItem(): ListEntry.Tag? {
        return if (uniqueRefundsAndReleases.isNotEmpty()) {
            // Adds up the absolute amounts, so refunds of -3.00 and -2.50 give 5.50. reduceOrNull
            // cannot return null here because the list was checked as non-empty.
            val creditedText =
                uniqueRefundsAndReleases
                    .map { it.amount.abs() }
                    .reduceOrNull { acc, priceWithCents -> acc.plus(priceWithCents) }
                    ?.format().orEmpty()
            ListEntry.Tag(
                label = resources.getString(R.string.operation_transaction_total, creditedText),
                textColor = DesignR.color.gray2,
                strokeColor = DesignR.color.secondary2
            )
        } else {
            null
        }
    }

    private fun Operation.buildTransactionItems(): List<ListEntry.Tag> {
        val transactionDetails = mutableListOf<ListEntry.Tag>()
        // Builds exactly one tag per topup and collects it through add. The result of map is not
        // used.
        topups.map { transaction ->
            val textRes: Int
            val primaryColor: Int
            val secondaryColor: Int
            val amountText: String
            // The second format argument depends on the method. Gift, mobility and subvention use
            // the wallet label, or "" without a wallet. Currency uses a fixed default text. Credit
            // card and any other method use "".
            when (transaction.paymentMethod) {
                PaymentMethod.GIFT_WALLET -> {
                    textRes = R.string.origin_transaction_origin_wallet_display
                    primaryColor = WalletKind.GIFT.primaryColor
                    secondaryColor = WalletKind.GIFT.secondaryColor
                    amountText = transaction.wallet?.getLabel().orEmpty()
                }

                PaymentMethod.CREDIT_CARD -> {
                    textRes = R.string.origin_transaction_card_display
                    primaryColor = WalletKind.CREDIT_CARD.primaryColor
                    secondaryColor = WalletKind.CREDIT_CARD.secondaryColor
                    amountText = ""
                }

                PaymentMethod.MOBILITY_WALLET -> {
                    textRes = R.string.origin_transaction_origin_wallet_display
                    primaryColor = WalletKind.MOBILITY.primaryColor
                    secondaryColor = WalletKind.MOBILITY.secondaryColor
                    amountText = transaction.wallet?.getLabel().orEmpty()
                }

                PaymentMethod.CURRENCY_WALLET -> {
                    textRes = R.string.origin_transaction_origin_wallet_display
                    primaryColor = WalletKind.CURRENCY.primaryColor
                    secondaryColor = WalletKind.CURRENCY.secondaryColor
                    amountText = resources.getString(R.string.origin_transaction_origin_wallet_display_default_text)
                }

                PaymentMethod.SUBVENTION_WALLET -> {
                    textRes = R.string.origin_transaction_origin_wallet_display
                    primaryColor = WalletKind.SUBVENTION.primaryColor
                    secondaryColor = WalletKind.SUBVENTION.secondaryColor
                    amountText = transaction.wallet?.getLabel().orEmpty()
                }

                else -> {
                    textRes = R.string.origin_transaction_card_display
                    primaryColor = DesignR.color.fallback_tag_primary
                    secondaryColor = DesignR.color.black
                    amountText = ""
                }
            }
            transactionDetails.add(
                ListEntry.Tag(
                    label = resources.getString(
                        textRes,
                        transaction.amount.format(),
                        amountText
                    ),
                    textColor = primaryColor,
                    strokeColor = secondaryColor
                )
            )
        }
        return transactionDetails
    }

    /**
     * Rows are always appended in this order: header, optional eligibility row, optional separator
     * plus tag row, optional separator plus actions row. The header is the only row that is always
     * present.
     */
    fun buildOperationItems(operation: Operation, wallets: List<Wallet>): List<ListEntry> {
        val list = mutableListOf<ListEntry>()

        list.add(operation.buildOperationItem(wallets))

        // Eligibility requests are listed only when noTransactionIsFlagged is false.
        if (!operation.noTransactionIsFlagged) {
            val eligibilityItem = operation.buildEligibilityItem(resources)
            if (eligibilityItem != null) {
                list.add(eligibilityItem)
            }
        }

        val tag = operation.tag
        if (tag != null) {
            // createOperationTag always returns a row, so the separator is added whenever the
            // operation has a tag.
            val tagItem = operation.tag?.let { createOperationTag(it, resources) }
            if (tagItem != null) {
                list.add(ListEntry.Separator())
                list.add(tagItem)
            }
        }

        val action = operation.findGoRenriVexTicket
        val merchantBadge = operation.resolveMerchantBadge(wallets)
        val operationBadge = operation.resolveOperationBadge()
        // The actions row is added when at least one badge applies. The merchant badge comes
        // before the reference badge.
        if (merchantBadge != null || operationBadge != null) {
            list.add(ListEntry.Separator())
            val description = if (action != null) {
                // The destination label, or "" when the ticket has no destination, is inserted
                // into the call-to-action text and is also passed as the part shown in bold.
                val url = action.destinationObject?.label.orEmpty()
                GoRenriVexStatus(
                    description = resources.getString(R.string.operation_ticket_cta, url),
                    boldComponent = url,
                    mainIcon = operation.toIconContent(),
                    badgeIcon = Icon2.Recurring,
                )
            } else {
                null
            }
            list.add(ListEntry.Actions(listOfNotNull(merchantBadge, operationBadge), description))
        }
        return list
    }
}
