/*
 * Helpers that narrow an operation's transactions and test a wallet against optional filters,
 * where a null filter accepts every wallet.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.RelatedOperation
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType

import java.util.EnumSet

internal fun Operation.filterDonationsAndCashBack(): Operation =
    copy(transactions = transactions.filter { it.isDonationOrCashBack() })

/**
 * Transactions with no related operation are kept too, so only other related kinds are removed.
 */
private fun OperationTransaction.isDonationOrCashBack(): Boolean =
    relatedOperation == null || relatedOperation is RelatedOperation.Donation || relatedOperation is RelatedOperation.CashBack

/**
 * Example: walletType null, activated true and archived false match any activated, unarchived
 * wallet of any type.
 */
internal fun Wallet.matchesWalletFilters(
    walletType: EnumSet<WalletType>?,
    activated: Boolean?,
    archived: Boolean?,
    refundable: Boolean?,
): Boolean =
    (walletType?.contains(this.walletType) ?: true) &&
        (activated?.let { it == isActivated } ?: true) &&
        (archived?.let { it == isArchived } ?: true) &&
        (refundable?.let { it == isRefundable } ?: true)
