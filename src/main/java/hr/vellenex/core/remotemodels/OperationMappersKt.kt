/*
 * Converts backend operation payloads into the app's Operation model. toOperation builds the
 * result and calls private mappers for entities, icons, tags, transactions and enum values, and
 * toRelatedTransactions adds transactions from related operations. Most of the when mappers turn
 * an Unknown case into null, while CTA criticality keeps an Unknown value and CTA icons fall back
 * to Gear. Wallet types are matched by constant name, ignoring case, and a null or unmatched type
 * becomes WalletType.OTHER. These when expressions list every case with no else branch, so a new
 * backend case needs a matching branch here.
 */
package hr.vellenex.core.remotemodels

import app.remote.mapping.CreditSource
import app.remote.mapping.DisputeReason
import app.remote.mapping.OwnerType
import app.remote.mapping.PaymentMethod
import app.remote.mapping.PaymentStatus2
import app.remote.mapping.ProductCategory
import app.remote.mapping.TransferType
import hr.vellenex.core.remotemodels.wallet.WalletType

// Entity type mapper (not public)
private fun BackendEntityType.toEntityType() = when (this) {
    BackendEntityType.Pot -> OwnerType.Pot
    BackendEntityType.User -> OwnerType.User
    // Unknown maps to null, so OperationEntity.type ends up null both when the backend omits the
    // type and when it sends an unrecognised one.
    BackendEntityType.Unknown -> null
}

/**
 * Builds the Operation field by field: nested objects and enums go through the private mappers
 * below, and nullable backend objects stay null when absent. When amountHidden is true, the amount
 * is replaced by PriceWithCents.hidden() whatever the backend sent; otherwise a missing amount
 * becomes zero in the default currency. Transactions list the operation's own entries first, then
 * each related operation's entries in order. For example, one own transaction plus a related
 * refund with two transactions gives three entries, and only the last two carry the Refund marker.
 * A missing supportTickets or relatedOperations list becomes empty.
 */
fun BackendOperation.toOperation() = Operation(
    id = id,
    name = name,
    type = type.toOperationType(),
    displayType = displayType,
    creationDate = creationDate,
    amount = if (amountHidden) PriceWithCents.hidden() else amount.orZero(),
    amountHidden = amountHidden,
    message = message,
    debitor = debitor?.toOperationEntity(),
    creditor = creditor?.toOperationEntity(),
    initiator = initiator?.toOperationEntity(),
    publicIdentifier = publicIdentifier,
    transactions = transactions.map { it.toOperationTransaction() } +
            (relatedOperations?.flatMap { it.toRelatedTransactions() } ?: listOf()),
    smallIcon = smallIcon?.toOperationIcon(),
    largeIcon = largeIcon?.toOperationIcon(),
    paymentMethod = paymentMethod?.toPaymentMethod(),
    supportTickets = supportTickets ?: listOf(),
    requestsInProgress = requestsInProgress.map { it.toRequestType() },
    vendorMerchantId = vendorMerchantId,
    tag = tag?.toOperationTag(),
    isBankImprint = isBankImprint,
    userCanSignalAProblem = availableSupportTicketsRequests.canSignalAProblem,
    userCanGoRenriVex = availableSupportTicketsRequests.canGoRenriVex,
    sourceOperationId = sourceOperationId,
    isVisibleAsSourceOperation = isVisible,
)

// Operation entity mapper (not public)
private fun BackendOperationEntity.toOperationEntity() = OperationEntity(
    id = id,
    type = type?.toEntityType(),
    name = name,
    avatarUrl = avatarUrl,
)

// Operation icon mapper (not public)
private fun BackendOperationIcon.toOperationIcon() = OperationIcon(
    category = category?.toCategoryIcon(),
    iconUrl = iconUrl,
)

// Operation tag mapper (not public)
private fun BackendOperationTag.toOperationTag() = OperationTag(
    short = short,
    long = long,
    ctas = ctas?.map { it.toCta() } ?: listOf(),
)

// Operation type mapper (not public)
private fun BackendOperationType.toOperationType() = when (this) {
    BackendOperationType.Cashback -> TransferType.CASHBACK
    BackendOperationType.Cashin -> TransferType.CASHIN
    BackendOperationType.Cashout -> TransferType.CASHOUT
    BackendOperationType.Decommission -> TransferType.DECOMMISSION
    BackendOperationType.Emission -> TransferType.EMISSION
    BackendOperationType.ForcedCompensation -> TransferType.FORCED_COMPENSATION
    BackendOperationType.Expiration -> TransferType.EXPIRATION
    BackendOperationType.Merchant -> TransferType.MERCHANT
    BackendOperationType.Transfer -> TransferType.TRANSFER
    BackendOperationType.Donation -> TransferType.DONATION
    // An unrecognised operation type leaves Operation.type null instead of picking a TransferType.
    BackendOperationType.Unknown -> null
}

// Operation category icon mapper (not public)
private fun BackendOperationCategoryIcon.toCategoryIcon() = when (this) {
    BackendOperationCategoryIcon.Butchery -> ProductCategory.BUTCHERY
    BackendOperationCategoryIcon.Pending -> ProductCategory.PENDING
    BackendOperationCategoryIcon.Gift -> ProductCategory.GIFT
    BackendOperationCategoryIcon.MealVoucher -> ProductCategory.MEAL_VOUCHER
    BackendOperationCategoryIcon.Currency -> ProductCategory.CURRENCY
    BackendOperationCategoryIcon.Pot -> ProductCategory.POT
    BackendOperationCategoryIcon.CreditCard -> ProductCategory.CREDIT_CARD
    BackendOperationCategoryIcon.WireTransfer -> ProductCategory.WIRE_TRANSFER
    BackendOperationCategoryIcon.Bakery -> ProductCategory.BAKERY
    BackendOperationCategoryIcon.Bike -> ProductCategory.BIKE
    BackendOperationCategoryIcon.Burger -> ProductCategory.BURGER
    BackendOperationCategoryIcon.Car -> ProductCategory.CAR
    BackendOperationCategoryIcon.Cashback -> ProductCategory.CASHBACK
    BackendOperationCategoryIcon.Decommission -> ProductCategory.DECOMMISSION
    BackendOperationCategoryIcon.Donation -> ProductCategory.DONATION
    BackendOperationCategoryIcon.Emission -> ProductCategory.EMISSION
    BackendOperationCategoryIcon.Error -> ProductCategory.ERROR
    BackendOperationCategoryIcon.Fuel -> ProductCategory.FUEL
    BackendOperationCategoryIcon.Invoice -> ProductCategory.INVOICE
    BackendOperationCategoryIcon.Market -> ProductCategory.MARKET
    BackendOperationCategoryIcon.Mobility -> ProductCategory.MOBILITY
    BackendOperationCategoryIcon.Pizza -> ProductCategory.PIZZA
    BackendOperationCategoryIcon.Refund -> ProductCategory.REFUND
    BackendOperationCategoryIcon.Restaurant -> ProductCategory.RESTAURANT
    BackendOperationCategoryIcon.Scooter -> ProductCategory.SCOOTER
    BackendOperationCategoryIcon.Shopping -> ProductCategory.SHOPPING
    BackendOperationCategoryIcon.Sushi -> ProductCategory.SUSHI
    BackendOperationCategoryIcon.Train -> ProductCategory.TRAIN
    BackendOperationCategoryIcon.Update -> ProductCategory.UPDATE
    BackendOperationCategoryIcon.Expiration -> ProductCategory.EXPIRATION
    // Unknown gives a null category, the same result as a backend icon with no category at all.
    BackendOperationCategoryIcon.Unknown -> null
}

// CTA mapper (not public)
private fun BackendOperationTag.Cta.toCta() = OperationTag.Cta(
    criticality = when (criticality) {
        BackendOperationTag.Cta.Criticality.Error -> OperationTag.Cta.CtaCriticality.Error
        BackendOperationTag.Cta.Criticality.Info -> OperationTag.Cta.CtaCriticality.Info
        BackendOperationTag.Cta.Criticality.Warning -> OperationTag.Cta.CtaCriticality.Warning
        // This mapping never yields null, because Unknown is carried over as
        // CtaCriticality.Unknown.
        BackendOperationTag.Cta.Criticality.Unknown -> OperationTag.Cta.CtaCriticality.Unknown
    },
    label = label,
    deeplink = deeplink,
    redirectionUrl = redirectionUrl,
    icon = when (icon) {
        BackendOperationTag.Cta.Icon.Chat -> OperationTag.Cta.CtaIcon.Chat
        BackendOperationTag.Cta.Icon.Gear -> OperationTag.Cta.CtaIcon.Gear
        BackendOperationTag.Cta.Icon.Help -> OperationTag.Cta.CtaIcon.Help
        BackendOperationTag.Cta.Icon.LifeBuoy -> OperationTag.Cta.CtaIcon.LifeBuoy
        BackendOperationTag.Cta.Icon.Card -> OperationTag.Cta.CtaIcon.Card
        BackendOperationTag.Cta.Icon.BagWithGift -> OperationTag.Cta.CtaIcon.BagWithGift
        BackendOperationTag.Cta.Icon.Plus -> OperationTag.Cta.CtaIcon.Plus
        BackendOperationTag.Cta.Icon.Supermarket -> OperationTag.Cta.CtaIcon.Supermarket
        BackendOperationTag.Cta.Icon.Information -> OperationTag.Cta.CtaIcon.Information
        BackendOperationTag.Cta.Icon.CardUse -> OperationTag.Cta.CtaIcon.CardUse
        BackendOperationTag.Cta.Icon.CardViewNumber -> OperationTag.Cta.CtaIcon.CardViewNumber
        BackendOperationTag.Cta.Icon.CardSettings -> OperationTag.Cta.CtaIcon.CardSettings
        BackendOperationTag.Cta.Icon.PaperMap -> OperationTag.Cta.CtaIcon.PaperMap
        // An unrecognised icon falls back to Gear instead of null, so every mapped CTA gets one of
        // the listed icons.
        BackendOperationTag.Cta.Icon.Unknown -> OperationTag.Cta.CtaIcon.Gear
    },
)

// Operation transaction mapper (not public)
private fun BackendOperationTransaction.toOperationTransaction() = OperationTransaction(
    type = type.toTransactionType(),
    status = status.toTransactionStatus(),
    amount = amount,
    wallet = wallet?.toTransactionWallet(),
    date = date,
    expirationDate = expirationDate,
    paymentMethod = paymentMethod?.toPaymentMethod(),
    beneficiary = beneficiary?.let {
        // Beneficiary and card are rebuilt from their masked number and label only, and each stays
        // null when the backend omits it.
        OperationTransaction.Beneficiary(
            maskedIban = it.maskedIban,
            label = it.label
        )
    },
    card = card?.let {
        OperationTransaction.Card(
            maskedPan = it.maskedPan,
            label = it.label
        )
    }
)

// Operation transaction status mapper (not public)
private fun BackendTransactionStatus.toTransactionStatus() = when (this) {
    BackendTransactionStatus.Authorized -> PaymentStatus2.AUTHORIZED
    BackendTransactionStatus.Pending -> PaymentStatus2.PENDING
    BackendTransactionStatus.Captured -> PaymentStatus2.CAPTURED
    BackendTransactionStatus.Cancelled -> PaymentStatus2.CANCELLED
    BackendTransactionStatus.Refunded -> PaymentStatus2.REFUNDED
    BackendTransactionStatus.Declined -> PaymentStatus2.DECLINED
    BackendTransactionStatus.Validated -> PaymentStatus2.VALIDATED
    BackendTransactionStatus.Released -> PaymentStatus2.RELEASED
    // Unknown statuses become null, so the OperationTransaction status is absent rather than
    // guessed.
    BackendTransactionStatus.Unknown -> null
}

// Payment method mapper (not public)
private fun BackendTransactionPaymentMethod.toPaymentMethod() = when (this) {
    BackendTransactionPaymentMethod.CreditCard -> PaymentMethod.CREDIT_CARD
    BackendTransactionPaymentMethod.Cashback -> PaymentMethod.CASHBACK
    BackendTransactionPaymentMethod.CurrencyWallet -> PaymentMethod.CURRENCY_WALLET
    // BelteTix is reported as GIFT_WALLET, the only branch here where the two names differ.
    BackendTransactionPaymentMethod.BelteTix -> PaymentMethod.GIFT_WALLET
    BackendTransactionPaymentMethod.MealVoucherWallet -> PaymentMethod.MEAL_VOUCHER_WALLET
    BackendTransactionPaymentMethod.MobilityWallet -> PaymentMethod.MOBILITY_WALLET
    BackendTransactionPaymentMethod.OrganisationWallet -> PaymentMethod.ORGANISATION_WALLET
    BackendTransactionPaymentMethod.WireTransfer -> PaymentMethod.WIRE_TRANSFER
    BackendTransactionPaymentMethod.SubventionWallet -> PaymentMethod.SUBVENTION_WALLET
    BackendTransactionPaymentMethod.PotWallet -> PaymentMethod.POT_WALLET
    // Unknown payment methods give null, the same result as a missing paymentMethod at the call
    // sites.
    BackendTransactionPaymentMethod.Unknown -> null
}

// Operation transaction type mapper (not public)
private fun BackendTransactionType.toTransactionType() = when (this) {
    BackendTransactionType.Donation -> CreditSource.DONATION
    BackendTransactionType.Origin -> CreditSource.ORIGIN
    BackendTransactionType.Cashback -> CreditSource.CASHBACK
    BackendTransactionType.Parent -> CreditSource.PARENT
    BackendTransactionType.Refund -> CreditSource.REFUND
    BackendTransactionType.Topup -> CreditSource.TOPUP
    // Transaction types become CreditSource values, and Unknown gives null.
    BackendTransactionType.Unknown -> null
}

// Operation transaction wallet mapper (not public)
private fun BackendTransactionWallet.toTransactionWallet() = TransactionWallet(
    uuid = uuid,
    label = label,
    type = WalletType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
        ?: WalletType.OTHER,
    expireOn = expireOn,
)

// Maps the related operation's transactions, each tagged with that related operation
fun BackendRelatedOperation.toRelatedTransactions(): List<OperationTransaction> {
    // A missing name becomes empty text, so every marker built below gets a non-null operatedTo.
    val relatedOperationName = name ?: ""
    // An Unknown type returns an empty list before any transaction is mapped, so that related
    // operation adds nothing to the parent's transaction list.
    val relatedOperation = when (type) {
        BackendRelatedOperationType.Cashback -> RelatedOperation.CashBack(operatedTo = relatedOperationName)
        BackendRelatedOperationType.Donation -> RelatedOperation.Donation(operatedTo = relatedOperationName)
        BackendRelatedOperationType.Refund -> RelatedOperation.Refund(operatedTo = relatedOperationName)
        BackendRelatedOperationType.Unknown -> null
    } ?: return listOf()
    // Each transaction goes through the same mapper as the operation's own transactions and is
    // then copied with the shared marker. For example, a Refund named "Shop" with two transactions
    // yields two entries, both carrying Refund(operatedTo = "Shop").
    return transactions.map { it.toOperationTransaction().copy(relatedOperation = relatedOperation) }
}

// Request type mapper (not public)
private fun BackendRequestType.toRequestType() = when (this) {
    BackendRequestType.ELIGIBILITY -> DisputeReason.ELIGIBILITY
    BackendRequestType.GO_BACK_IN_TIME -> DisputeReason.GO_BACK_IN_TIME
    BackendRequestType.PAYMENT_PROBLEM -> DisputeReason.PAYMENT_PROBLEM
    BackendRequestType.REFUND -> DisputeReason.REFUND
    // Unknown maps to null, and the caller maps requestsInProgress without filtering, so that list
    // can hold null entries.
    BackendRequestType.UNKNOWN -> null
}
