/*
 * Maps withdrawals between the backend model and the app model in both directions, copying every
 * field unchanged except amount.
 */
package app.withdrawals.mapping

import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.withdrawals.BackendWithdrawals
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals

/**
 * A backend amount becomes a price through toPriceWithCents, and a null amount stays null.
 */
fun BackendWithdrawals.toWithdrawals() = Withdrawals(
    id = id,
    withdrawer = withdrawer,
    potId = potId,
    bankingIbanId = bankingIbanId,
    beneficiaryId = beneficiaryId,
    amount = amount?.toPriceWithCents(),
    status = status,
    message = message,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

/**
 * Reverses toWithdrawals and turns amount back with toPrice, so whether a round trip gives the
 * same value depends on those two helpers.
 */
fun Withdrawals.toBackendWithdrawals() = BackendWithdrawals(
    id = id,
    withdrawer = withdrawer,
    potId = potId,
    bankingIbanId = bankingIbanId,
    beneficiaryId = beneficiaryId,
    amount = amount?.toPrice(),
    status = status,
    message = message,
    createdAt = createdAt,
    updatedAt = updatedAt,
)
