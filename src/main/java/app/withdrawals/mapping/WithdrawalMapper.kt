package app.withdrawals.mapping

import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.withdrawals.BackendWithdrawals
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals

/**
 * Only amount is converted, via toPriceWithCents; a null amount stays null.
 */
fun BackendWithdrawals.toWithdrawals() = Withdrawals(
    id = id,
    userId = userId,
    status = status,
    createdAt = createdAt,
    updatedAt = updatedAt,
    amount = amount?.toPriceWithCents(),
    bankAccount = bankAccount,
    reference = reference,
    description = description,
    type = type
)

/**
 * The reverse converts amount with toPrice; other fields are copied unchanged.
 */
fun Withdrawals.toBackendWithdrawals() = BackendWithdrawals(
    id = id,
    userId = userId,
    status = status,
    createdAt = createdAt,
    updatedAt = updatedAt,
    amount = amount?.toPrice(),
    bankAccount = bankAccount,
    reference = reference,
    description = description,
    type = type
)
