/*
 * Converts cashouts between the core model and the backend form in both directions. Every field is
 * copied as is except amount, which is converted with a different helper in each direction.
 */
package app.cashout

import hr.vellenex.core.remotemodels.cashout.BackendCashout
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

/**
 * A null amount stays null. Amount goes through toPrice here and toPriceWithCents in the reverse
 * mapping.
 */
fun Cashout.toBackendCashout(): BackendCashout =
    BackendCashout(
        id = id,
        initiatorId = initiatorId,
        walletId = walletId,
        bankingIbanId = bankingIbanId,
        amount = amount?.toPrice(),
        status = status,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )

/**
 * Reverse of toBackendCashout; the safe call keeps a null amount null here as well.
 */
fun BackendCashout.toCashout(): Cashout =
    Cashout(
        id = id,
        initiatorId = initiatorId,
        walletId = walletId,
        bankingIbanId = bankingIbanId,
        amount = amount?.toPriceWithCents(),
        status = status,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
