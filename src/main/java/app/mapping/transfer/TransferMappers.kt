package app.mapping.transfer

import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.transfer.BackendTransfer
import hr.vellenex.core.remotemodels.transfer.Transfer

/**
 * walletId is sent as beneficiaryType, and toTransfer maps it back, so both directions must change
 * together.
 */
fun Transfer.toBackendTransfer(): BackendTransfer {
    return BackendTransfer(
        beneficiaryId = beneficiaryId,
        beneficiaryType = walletId,
        message = message,
        amount = amount?.toPrice(),
        status = status
    )
}

/**
 * A null amount stays null.
 */
fun BackendTransfer.toTransfer(): Transfer {
    return Transfer(
        beneficiaryId = this.beneficiaryId,
        walletId = beneficiaryType,
        message = message,
        amount = amount?.toPriceWithCents(),
        status = status
    )
}
