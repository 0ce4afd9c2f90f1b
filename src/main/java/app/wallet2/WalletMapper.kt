package app.wallet2

import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletWithPrice

/**
 * A null amount stays null and never turns into zero. Every other field is copied unchanged.
 */
fun WalletWithPrice.toWallet() = Wallet(
    id = id,
    label = label,
    balance = balance?.toPriceWithCents(),
    awaitingAmount = awaitingAmount?.toPriceWithCents(),
    typeField = typeField,
    authorizableBalance = authorizableBalance?.toPriceWithCents(),
    dailyAvailableBalance = dailyAvailableBalance?.toPriceWithCents(),
    createdAt = createdAt,
    updatedAt = updatedAt,
    networks = networks,
    subTypeField = subTypeField,
    organisationType = organisationType,
    bic = bic,
    iban = iban,
    isActivated = isActivated,
    archivedAt = archivedAt,
    isRefundable = isRefundable,
    isTopupEnabled = isTopupEnabled,
    expireOn = expireOn,
    isDayOff = isDayOff,
    cgpsUrl = cgpsUrl,
    isUnarchivable = isUnarchivable,
    supportsBankStatements = supportsBankStatements,
    totalEmissionAmountCents = totalEmissionAmountCents,
)
