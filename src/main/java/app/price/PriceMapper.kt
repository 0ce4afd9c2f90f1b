/*
 * Converts a contribution price into a PriceWithCents. It returns null when the cents, or the
 * currency's iso3, symbol or title, is missing.
 */
package app.price

import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.portal.ContributionPriceWithCents

fun ContributionPriceWithCents.toPriceWithCents(): PriceWithCents? {
    val centsValue = this.cents
    val currencyCode = this.currency.iso3
    val currencySymbol = this.currency.symbol
    val currencyIso = this.currency.title

    // The values are copied into locals first so that smart casts to non-null types apply inside
    // this branch.
    return if (centsValue != null && currencyCode != null && currencySymbol != null && currencyIso != null) {
        PriceWithCents(
            cents = centsValue.toInt(),
            currency = Currency(currencyCode, currencySymbol, currencyIso)
        )
    } else {
        // null somewhere
        null
    }
}
