package app.wallet2

import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletWithPrice

/**
 * A null amount stays null and never turns into zero. Every other field is copied unchanged. Only
 * cgpsUrl→cpsUrl and isTopupEnabled→istTopupEnabled change names.
 */
fun WalletWithPrice.toWallet() = Wallet(
    walletId = walletId,
    label = label,
    balance = balance?.toPriceWithCents(),
    awaitingAmount = awaitingAmount?.toPriceWithCents(),
    benefitKind = benefitKind,
    authorizableBalance = authorizableBalance?.toPriceWithCents(),
    dailyAvailableBalance = dailyAvailableBalance?.toPriceWithCents(),
    createdAt = createdAt,
    updatedAt = updatedAt,
    networks = networks,
    subType = subType,
    organisationType = organisationType,
    bic = bic,
    iban = iban,
    isActivated = isActivated,
    archivedAt = archivedAt,
    isRefundable = isRefundable,
    istTopupEnabled = isTopupEnabled,
    expireOn = expireOn,
    isDayOff = isDayOff,
    cpsUrl = cgpsUrl,
    isLocked = isLocked,
    isEnabled = isEnabled,
    assetCount = assetCount,
)
