/*
 * Maps a wallet to a day state: day off, or day on with its daily available balance, falling back
 * to zero in the default currency. On days on, limits are hidden and the daily amount is fixed.
 */
package app.wallet.ui

import app.charity3.DayState
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * A fixed value of 2500 cents in the default currency, built once and shared by every DayOn
 * result.
 */
val defaultCents = PriceWithCents(cents = 2500, currency = Currency.default())

fun Wallet.toBalanceState(): DayState = when (isDayOff) {
    true -> DayState.DayOff
    false -> {
        DayState.DayOn(
            dailyAvailableBalance = dailyAvailableBalance ?: PriceWithCents.zero(Currency.default()),
            showLimits = false,
            dailyAmount = defaultCents,
        )
    }
}
