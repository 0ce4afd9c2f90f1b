/*
 * Represents a day as either off, or on with an available balance, a daily amount and a flag for
 * showing limits.
 */
package app.charity3

import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.isNonZero

sealed interface DayState {
    data object DayOff : DayState

    data class DayOn(
        val dailyAvailableBalance: PriceWithCents,
        val showLimits: Boolean,
        val dailyAmount: PriceWithCents,
    ) : DayState {
        /**
         * Not a constructor parameter, so equals and copy ignore it, and it is derived from the
         * balance alone.
         */
        val balanceCheck = dailyAvailableBalance.isNonZero
    }
}
