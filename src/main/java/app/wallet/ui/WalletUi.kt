/*
 * Holds a wallet together with its display-ready values: formatted balance and expiry date, daily
 * state, expiry status and archive, spend and statement flags.
 */
package app.wallet.ui

import app.charity3.DayState
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry

data class WalletUi(
    val wallet: Wallet,
    val dailyBalance: DayState,
    val canBeArchived: Boolean,
    val canBeSpent: Boolean,
    val expirationStatus: WalletExpiry,
    val formattedExpirationDate: String,
    val formattedWalletBalance: String,
    val areBankStatementsEnabled: Boolean,
)
