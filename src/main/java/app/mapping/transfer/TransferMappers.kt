/*
 * Converts between Transfer and BackendTransfer, copying beneficiary, wallet, message and status
 * unchanged and converting the optional amount with toPrice one way and toPriceWithCents the
 * other; a null amount stays null.
 */
package app.mapping.transfer

import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.transfer.BackendTransfer
import hr.vellenex.core.remotemodels.transfer.Transfer

fun Transfer.toBackendTransfer(): BackendTransfer {
    return BackendTransfer(
        beneficiaryId = beneficiaryId,
        walletId = walletId,
        message = message,
        amount = amount?.toPrice(),
        status = status
    )
}

fun BackendTransfer.toTransfer(): Transfer {
    return Transfer(
        beneficiaryId = this.beneficiaryId,
        walletId = walletId,
        message = message,
        amount = amount?.toPriceWithCents(),
        status = status
    )
}
