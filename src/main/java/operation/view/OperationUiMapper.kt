/*
 * Turns a remote Operation into the OperationDetailState shown on an operation's detail screen.
 * The public map call is the only entry point. It formats the amount and its feedback kind,
 * resolves the title, builds the header sections, derives the support-request state and, for
 * user-to-user transfers, the counterparty. Header sections come from two transaction lists on the
 * operation. Each list is shown either as one payment-method row or as gauge rows whose
 * percentages are shares of that list's total cents. All class fields are read-only vals, so the
 * mapper keeps nothing between calls and one instance can map many operations.
 */
package operation.view

import android.content.res.Resources

import app.operations2.formatDescription
import app.operations2.OperationTexts
import app.common.isTrue
import app.remote.mapping.PaymentMethod
import app.resources2.StringResources
import app.userformat.formatFullName
import app.util.DateFormatProvider
import app.util.TimeSource
import ui.icons.walletIcon

import hr.vellenex.core.remotemodels.BackendTransactionPaymentMethod
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationEntity
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.RelatedOperation
import hr.vellenex.core.remotemodels.SupportTicket
import hr.vellenex.core.remotemodels.SupportTicket.Status as TicketStatus
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.findGoRenriVexTicket
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.widget.helper.interfaces.DisplayableUser

import operation.detail.ColorVariant
import operation.detail.DetailSection
import operation.detail.FeedbackKind
import operation.detail.IconTint
import operation.detail.OperationDetailGaugeLineParams
import operation.detail.OperationDetailGaugeParams
import operation.detail.OperationDetailInfoParams
import operation.detail.OperationDetailProperty
import operation.detail.OperationDetailState
import operation.detail.OperationState
import operation.detail.PaymentIcon
import operation.detail.SectionContent
import operation.detail.TransferTarget
import operation.detail.toIconContent

/**
 * currentUser is only compared by uuid against the creditor and debitor ids to pick the transfer
 * direction; khronos is handed to the description and relative-date helpers.
 */
class OperationUiMapper(
    private val resources: Resources,
    private val khronos: TimeSource,
    private val dateFormatProvider: DateFormatProvider,
    private val currentUser: User
) {
    /**
     * Picks the plural label for a multi-transaction section and the action word placed between
     * amount and payment-method name in a gauge line.
     */
    enum class TransactionDirection {
        Debits, Credits
    }

    /**
     * Adapts an operation entity to DisplayableUser so formatFullName and the P2P widget can
     * render it. The name is given as already-split words.
     */
    private class OperationParty(
        name: List<String?>?,
        operationEntity: OperationEntity
    ) : DisplayableUser {
        /**
         * Only the first two words are kept: "Ana Marija Kovač" gives firstName "Ana" and lastName
         * "Marija", and "Kovač" is dropped. A null list leaves both names null.
         */
        override val firstName: String? = name?.getOrNull(0)
        override val lastName: String? = name?.getOrNull(1)
        override val avatarUrl: String? = operationEntity.avatarUrl
    }

    // ── Amount ────────────────────────────────────────────────────────────────

    private fun formatAmount(operation: Operation, resources: Resources): String =
        if (operation.amount == PriceWithCents.zero()) {
            // An amount equal to PriceWithCents.zero() shows a dedicated text instead of a signed
            // "+0" figure. Any other amount is formatted with its sign forced, so credits read as
            // "+…".
            resources.getString(StringResources.ResourceIds.zeroAmount)
        } else {
            operation.amount.format(showPositiveSign = true)
        }

    /**
     * Branch order matters: a hidden amount wins over everything, then a flagged transaction shows
     * as an error before the imprint or sign is looked at. A flagged negative amount is therefore
     * Error, not Negative.
     */
    private fun amountStatus(operation: Operation): FeedbackKind = when {
        operation.amountHidden     -> FeedbackKind.Hidden
        !operation.noTransactionIsFlagged -> FeedbackKind.Error
        operation.isBankImprint    -> FeedbackKind.Imprint
        operation.amount.isPositive -> FeedbackKind.Positive
        else             -> FeedbackKind.Negative
    }

    // ── Date / wallet ─────────────────────────────────────────────────────────

    private fun formatDate(operation: Operation): String =
        operation.creationDate?.format(dateFormatProvider.weekdayDateTime) ?: ""

    /**
     * The when is exhaustive over PaymentMethod with no else, so adding an enum value fails
     * compilation here until it gets a display name.
     */
    private fun walletName(method: PaymentMethod): String = resources.getString(
        when (method) {
            PaymentMethod.WIRE_TRANSFER        -> StringResources.ResourceIds.wireTransferName
            PaymentMethod.CREDIT_CARD          -> StringResources.ResourceIds.creditCardName
            PaymentMethod.CASHBACK             -> StringResources.ResourceIds.cashbackName
            PaymentMethod.GIFT_WALLET          -> StringResources.ResourceIds.belteTixName
            PaymentMethod.MEAL_VOUCHER_WALLET  -> StringResources.ResourceIds.mealVoucherWalletName
            PaymentMethod.CURRENCY_WALLET      -> StringResources.ResourceIds.currencyWalletName
            PaymentMethod.MOBILITY_WALLET      -> StringResources.ResourceIds.mobilityWalletName
            PaymentMethod.SUBVENTION_WALLET -> StringResources.ResourceIds.subventionWalletName
            PaymentMethod.ORGANISATION_WALLET -> StringResources.ResourceIds.organisationWalletName
            PaymentMethod.POT_WALLET            -> StringResources.ResourceIds.potWalletName
        }
    )


    /**
     * Subvention and organisation payments both fall back to the generic OTHER wallet icon here.
     * mapDestinationWallet instead maps them to SUBVENTION.
     */
    private fun walletIcon(method: PaymentMethod): TransferTarget = when (method) {
        PaymentMethod.WIRE_TRANSFER       -> TransferTarget.WireTransfer
        PaymentMethod.CREDIT_CARD         -> TransferTarget.Card
        PaymentMethod.CASHBACK            -> TransferTarget.Cashback
        PaymentMethod.GIFT_WALLET         -> TransferTarget.Wallet(WalletType.GIFT)
        PaymentMethod.MEAL_VOUCHER_WALLET -> TransferTarget.Wallet(WalletType.MEAL_VOUCHER)
        PaymentMethod.CURRENCY_WALLET     -> TransferTarget.Wallet(WalletType.CURRENCY)
        PaymentMethod.MOBILITY_WALLET     -> TransferTarget.Wallet(WalletType.MOBILITY)
        PaymentMethod.SUBVENTION_WALLET ->  TransferTarget.Wallet(WalletType.OTHER)
        PaymentMethod.ORGANISATION_WALLET -> TransferTarget.Wallet(WalletType.OTHER)
        PaymentMethod.POT_WALLET -> TransferTarget.Wallet(WalletType.POT)
    }


    /**
     * A wallet on the transaction takes precedence and uses the wallet's own type. Without a
     * wallet the payment method decides, and null comes back when both are absent.
     * buildGaugeParams turns that null into TransferTarget.Unknown.
     */
    private fun transactionIcon(transaction: OperationTransaction): TransferTarget? =
        transaction.wallet?.let { wallet -> TransferTarget.Wallet(wallet.getType()) }
            ?: transaction.paymentMethod?.let(this::walletIcon)

    /**
     * Resolves a readable name by priority: wallet, then a beneficiary or card label, then the
     * generic payment-method name, then the fallback string. It never returns null.
     */
    private fun transactionName(transaction: OperationTransaction): String {
        var name: String?
        if (transaction.wallet != null) {
            // Pot wallets show the shared pot wallet name rather than their own label. Other
            // wallets use their label, or "" when it is null, which stops the later fallback from
            // applying.
            if (transaction.wallet?.getType() == WalletType.POT) {
                name = resources.getString(StringResources.ResourceIds.potWalletName)
            } else {
                name = transaction.wallet?.getLabel() ?: ""
            }
        } else {
            name = when (transaction.paymentMethod) {
                // Spaces are stripped before keeping the last 8 characters, so a masked value
                // "XX00 **** 1234 5678" becomes "XX00****12345678" and is shown as "Label
                // (12345678)".
                PaymentMethod.WIRE_TRANSFER -> transaction.beneficiary?.let { "${it.label} (${it.maskedIban.replace(" ", "").takeLast(8)})" }
                PaymentMethod.CREDIT_CARD   -> transaction.card?.let { "${it.label} (${it.maskedPan.replace(" ", "").takeLast(8)})" }
                else                     -> null
            }
            // Reached when the method is neither a wire transfer nor a card, or when the
            // beneficiary or card object is missing. In those cases the generic wallet name for
            // the method is used.
            if(name == null) {
                name = transaction.paymentMethod?.let(this::walletName)
            }
        }



        // Only hit when the transaction has neither a wallet nor a payment method.
        if(name == null) {
            name = resources.getString(StringResources.ResourceIds.fallbackPaymentMethodName)
        }

        return name!!
    }

    // ── Sections ──────────────────────────────────────────────────────────────

    private fun buildSections(operation: Operation): List<DetailSection> {
        // Debits are read from originTopupDonations and credits from refundsAndCashbacks. Every
        // section reuses the same date property.
        val credits = operation.refundsAndCashbacks
        val debits = operation.originTopupDonations

        val status = OperationDetailProperty(
            name = resources.getString(StringResources.ResourceIds.dateLabel),
            value = formatDate(operation)
        )

        // The count spans both lists, so one debit plus one credit gives 2 and forces gauge
        // rendering in both sections, even though each holds a single transaction.
        val creditsCount = (credits + debits).size
        val forceMultiValue = creditsCount > 1

        return buildList {
            when {
                // With no transactions at all, the header shows only the date row and has no
                // content.
                credits.isEmpty() && debits.isEmpty() -> add(
                    DetailSection(properties = listOf(status))
                )

                debits.isNotEmpty() && credits.isEmpty()  -> {
                    add(DetailSection(
                        content = buildSectionContent(operation, debits, TransactionDirection.Debits, forceMultiValue),
                        properties = listOf(status),
                    ))
                }
                // Reached only when credits are non-empty, because the two earlier branches cover
                // every case where debits is empty or credits is empty together with non-empty
                // debits.
                debits.isEmpty() -> {
                    add(DetailSection(
                        content = buildSectionContent(operation, credits, TransactionDirection.Credits, forceMultiValue),
                        properties = listOf(status),
                    ))
                }
                else -> {
                    add(DetailSection(
                        content = buildSectionContent(operation, debits, TransactionDirection.Debits, forceMultiValue),
                        properties = listOf(status),
                    ))
                    // When both directions exist, the credits section is highlighted and has no
                    // properties, so the date row appears only once, under the debits section.
                    add(DetailSection(
                        highlighted = true,
                        content = buildSectionContent(operation, credits, TransactionDirection.Credits, forceMultiValue),
                        properties = emptyList()
                    ))
                }
            }
        }
    }

    private fun buildSectionContent(
        operation: Operation,
        transactions: List<OperationTransaction>,
        type: TransactionDirection,
        forceMulti: Boolean,
    ): SectionContent? {
        // Returns null for an empty list. buildSections never passes one, since each call there is
        // guarded by a non-empty check.
        if (transactions.isEmpty()) return null

        // The single-row path describes operation.originTransaction, not the lone element of the
        // list, and labels it with the debit plural at quantity 1.
        if (!forceMulti && transactions.size == 1) {
            val label = resources.getQuantityString(StringResources.ActivityPlurals.debitTransactions, 1)
            val property = OperationDetailProperty(
                name = label,
                value = transactionName(operation.originTransaction),
                icon = transactionIcon(operation.originTransaction)
            )
            return SectionContent.SingleItem(property)
        }

        // Gauge percentages are shares of this list's total only. Debit gauges and credit gauges
        // are normalised separately.
        val totalCents = transactions.sumOf { it.amount.cents }
        val pluralId = when (type) {
            TransactionDirection.Debits -> StringResources.ActivityPlurals.debitTransactions
            TransactionDirection.Credits -> StringResources.ActivityPlurals.creditTransactions
        }
        val label = resources.getQuantityString(pluralId, transactions.size)
        // The mapper passed in is always this instance. The helper functions reach resources,
        // dateFormatProvider and the naming functions through it.
        val gaugeParams = transactions.map { tx ->
            buildGaugeParams(tx, this@OperationUiMapper, type, totalCents)
        }
        return SectionContent.GaugeItems(label, gaugeParams)
    }

    /**
     * The percent is a 0–1 fraction, not a value out of 100: 300 cents out of a 1000-cent total
     * gives 0.3.
     */
    private fun buildGaugeParams(
        tx: OperationTransaction,
        mapper: OperationUiMapper,
        type: TransactionDirection,
        total: Int
    ): OperationDetailGaugeParams =
        OperationDetailGaugeParams(
            transactionIcon = mapper.transactionIcon(tx) ?: TransferTarget.Unknown,
            percent = tx.amount.cents.toFloat() / total,
            operationDetailGaugeLineParams = buildGaugeLineParams(tx, mapper, type)
        )

    /**
     * Builds one gauge line as text fragments, each tagged with a ColorVariant, so the amount and
     * names can be emphasised while connecting words stay plain.
     */
    private fun buildGaugeLineParams(
        tx: OperationTransaction,
        mapper: OperationUiMapper,
        type: TransactionDirection,
    ): OperationDetailGaugeLineParams {
        val components: List<Pair<String, ColorVariant>>
        val r = tx.relatedOperation
        val amount = tx.amount


        components = buildList {
            add(amount.format(showPositiveSign = true) to ColorVariant.Medium)
            // A donation reads as amount, source prefix, paying method, target prefix and the
            // recipient taken from operatedTo. It never gets an expiry suffix.
            if (r != null && r is RelatedOperation.Donation) {
                add(" ${mapper.resources.getString(StringResources.ResourceIds.donationSourcePrefix)} " to ColorVariant.Default)
                add(mapper.transactionName(tx) to ColorVariant.Medium)
                add(" ${mapper.resources.getString(StringResources.ResourceIds.donationTargetPrefix)} " to ColorVariant.Default)
                add(r.operatedTo to ColorVariant.Medium)
            } else {

                // A cashback related operation overrides the direction's action word; otherwise
                // debits and credits get their own verb.
                val action = when {
                    r != null && r is RelatedOperation.CashBack -> StringResources.ResourceIds.cashbackAction
                    else -> when (type) {
                        TransactionDirection.Debits -> StringResources.ResourceIds.debitAction
                        TransactionDirection.Credits -> StringResources.ResourceIds.creditAction
                    }
                }
                add(" ${mapper.resources.getString(action)} " to ColorVariant.Default)
                add(mapper.transactionName(tx) to ColorVariant.Medium)
                // The expiry suffix is added only when the transaction has a wallet with an expiry
                // date. It is formatted as a numeric date in subdued colour.
                tx.wallet?.getExpireOn()?.format(mapper.dateFormatProvider.numericDate)?.let { expireOn ->
                    add(" (${mapper.resources.getString(StringResources.ResourceIds.expiryPrefix)} $expireOn)" to ColorVariant.Subdued)
                }

            }
        }



        return OperationDetailGaugeLineParams(mainLabelComponents = components)
    }

    // ── Support ticket ────────────────────────────────────────────────────────

    private fun supportStatus(operation: Operation): OperationState {
        // The ticket returned by findGoRenriVexTicket decides the state whenever it exists.
        // Without a ticket, the userCanGoRenriVex flag decides.
        val ticket      = operation.findGoRenriVexTicket
        val locked      = operation.userCanGoRenriVex
        return when {
            // Without a ticket, userCanGoRenriVex alone decides whether a request can be made.
            ticket == null  -> when {
                locked  -> OperationState.CanPerform
                else    -> OperationState.CannotPerform
            }

            else            -> when (ticket.status) {

                // Unknown ticket statuses are treated as still in progress. The destination wallet
                // name falls back to "" when the ticket has no destination object.
                TicketStatus.Started,
                TicketStatus.Accepted,
                TicketStatus.Unknown -> OperationState.DestinationState.InProgress(
                    destinationWalletIcon = mapDestinationWallet(ticket.destinationObject),
                    destinationWalletName = ticket.destinationObject?.label ?: "",
                )

                // A completed ticket also carries its update date in the full date format, or ""
                // when updatedAt is null.
                TicketStatus.Done  -> OperationState.DestinationState.Done(
                    destinationWalletIcon = mapDestinationWallet(ticket.destinationObject),
                    destinationWalletName = ticket.destinationObject?.label ?: "",
                    updatedAtDate =  ticket.updatedAt?.let(dateFormatProvider.fullDate::format) ?: "",
                )

                // A rejected ticket lets the user make a new request without consulting
                // userCanGoRenriVex.
                TicketStatus.NotAccepted  -> OperationState.CanPerform
            }
        }
    }


    // ── Header ────────────────────────────────────────────────────────────────

    private fun buildHeader(operation: Operation): OperationDetailInfoParams {
        // Only the first call to action of the operation's tag is shown. additionalInfo and cta
        // are both null when the operation has no tag.
        return OperationDetailInfoParams(
            sections            = buildSections(operation),
            additionalInfo      =  operation.tag?.long,
            showErrorTitle      =   !operation.noTransactionIsFlagged,
            cta                 = operation.tag?.ctas?.firstOrNull()
        )
    }

    // ── P2P counterparty ──────────────────────────────────────────────────────

    private fun buildCounterparty(operation: Operation): OperationDetailState.P2P? {
        // Both parties must be present; a missing one ends counterparty detection with null.
        val creditor = operation.creditor ?: return null
        val debitor = operation.debitor ?: return null

        // Whether the pair counts as a user-to-user transfer is decided by isUserToUserTransfer
        // from the two parties and the operation type.
        val isP2PTransfer = isUserToUserTransfer(creditor, debitor, operation.type)

        if (!isP2PTransfer) return null

        // The displayed user is always the other party. When the current user is the creditor the
        // money came from the debitor (From), and when the current user is the debitor it went to
        // the creditor (To).
        val (direction, user) = when {
            creditor.id == currentUser.uuid -> Pair(OperationDetailState.TransferDirection.From, debitor)
            debitor.id == currentUser.uuid  -> Pair(OperationDetailState.TransferDirection.To, creditor)

            // Neither party is the current user
            else -> return null
        }
        // The counterparty's name is split on single spaces before being wrapped, and the entity
        // supplies the avatar URL.
        return OperationDetailState.P2P(
            user = OperationParty( user.name?.split(" "), user),
            direction = direction,
        )
    }

    // ── Source operation info ─────────────────────────────────────────────────

    private fun buildSourceInfo(operation: Operation): OperationDetailState.SourceOperation =
        OperationDetailState.SourceOperation(
            icon        = operation.toIconContent(),
            name        = operation.name ?: "",
            amount      =   operation.amount.format(),
            date        = operation.creationDate?.format(dateFormatProvider.dayMonth) ?: ""
        )

    // ── Title & description ───────────────────────────────────────────────────

    /**
     * P2P transfers use the message or counterparty name as title, falling back to the operation name.
     * Everything else uses the operation name.
     */
    private fun resolveTitle(operation: Operation): String? =
        when {
            // The chain is left-associative: a non-null message wins outright. Otherwise the
            // counterparty's full name is used, and operation.name is the result when no
            // counterparty can be built.
            operation.isP2P ->
                operation.message ?: buildCounterparty(operation)
                ?.user?.let { formatFullName(it) } ?: operation.name
            else -> operation.name
        }

    // ── Destination wallet icon mapping ───────────────────────────────────────

    private fun mapDestinationWallet(
        destination: SupportTicket.DestinationObject?
    ): PaymentIcon.Icon {
        // The destination's backend payment method is mapped to a WalletType. Organisation wallets
        // share the subvention type, and a null destination or any unlisted method becomes OTHER.
        val walletType = when (destination?.type) {
            BackendTransactionPaymentMethod.BelteTix           -> WalletType.GIFT
            BackendTransactionPaymentMethod.MealVoucherWallet    -> WalletType.MEAL_VOUCHER
            BackendTransactionPaymentMethod.CurrencyWallet       -> WalletType.CURRENCY
            BackendTransactionPaymentMethod.MobilityWallet       -> WalletType.MOBILITY
            BackendTransactionPaymentMethod.SubventionWallet     -> WalletType.SUBVENTION
            BackendTransactionPaymentMethod.OrganisationWallet    -> WalletType.SUBVENTION
            BackendTransactionPaymentMethod.PotWallet -> WalletType.POT
            else    -> WalletType.OTHER

        }

        // Only the glyph comes from the wallet type. The tint is chosen separately below.
        val icon = walletType.walletIcon()

        // Subvention and other wallets share the default tint; every remaining wallet type has its
        // own.
        val tint = when (walletType) {
            WalletType.CURRENCY ->  IconTint.CURRENCY
            WalletType.GIFT ->   IconTint.GIFT
            WalletType.MOBILITY ->  IconTint.MOBILITY
            WalletType.MEAL_VOUCHER ->  IconTint.MEAL_VOUCHER
            WalletType.POT -> IconTint.POT
            WalletType.SUBVENTION -> IconTint.DEFAULT
            WalletType.OTHER -> IconTint.DEFAULT
        }

        return PaymentIcon.Icon(icon = icon , tint = tint)
    }


    /**
     * Maps one operation for the detail screen. When sourceOperation is given, it is summarised
     * separately by name, unsigned amount and day-month date.
     */
    fun map(
        operation: Operation,
        sourceOperation: Operation?,
    ): OperationDetailState {
        // The counterparty is built once here for the p2p field. resolveTitle builds it again on
        // its own when it needs the name.
        val address       = buildCounterparty(operation)
        // isPending mirrors isAuthorized. The beneficiary is the first non-null one found in
        // refundsAndCashbacks, then originTopupDonations. The request-in-progress flag goes
        // through isTrue because a null list makes the safe call yield null.
        return OperationDetailState(
            icon = operation.toIconContent(),
            isPending = operation.isAuthorized,
            amount = formatAmount(operation , resources),
            amountStatus = amountStatus(operation),
            description = formatDescription(operation, khronos, resources),
            subject = resolveTitle(operation),
            infoParams = buildHeader(operation),
            goRenriVexStatus = supportStatus(operation),
            canSignalAProblem = operation.userCanSignalAProblem,
            p2p = address,
            hasAtLeastARequestInProgress = operation.requestsInProgress?.isNotEmpty().isTrue,
            beneficiary = operation.refundsAndCashbacks.plus(operation.originTopupDonations).mapNotNull { it.beneficiary }.firstOrNull(),
            expirationSubtitle = OperationTexts.relativeDateText(operation, khronos, resources),
            sourceOperation = sourceOperation?.let { buildSourceInfo(it) },
        )
    }


}
