/*
 * Minimum and maximum amounts allowed for a top-up, compared by cents.
 */
package app.topup

import hr.vellenex.core.remotemodels.PriceWithCents

data class TopUpLimitAmount(val minAmount: PriceWithCents, val maxAmount: PriceWithCents)
