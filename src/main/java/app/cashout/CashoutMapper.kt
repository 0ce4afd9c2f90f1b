package app.cashout

import hr.vellenex.core.remotemodels.cashout.BackendCashout
import hr.vellenex.core.remotemodels.cashout.Cashout
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

/**
 * A null amount stays null. Amount goes through toPrice here and toPriceWithCents in the reverse
 * mapping. installmentAmountEuroCents is copied unchanged both ways.
 */
fun Cashout.toBackendCashout(): BackendCashout =
    BackendCashout(
        cashoutId = cashoutId,
        name = name,
        providerBic = providerBic,
        iban = iban,
        amount = amount?.let { price -> toPrice(price) },
        sourceNoteId = sourceNoteId,
        type = type,
        installmentAmountEuroCents = installmentAmountEuroCents,
    )

fun BackendCashout.toCashout(): Cashout =
    Cashout(
        cashoutId = cashoutId,
        name = name,
        providerBic = providerBic,
        iban = iban,
        amount = amount?.let { price -> toPriceWithCents(price) },
        sourceNoteId = sourceNoteId,
        type = type,
        installmentAmountEuroCents = installmentAmountEuroCents,
    )
