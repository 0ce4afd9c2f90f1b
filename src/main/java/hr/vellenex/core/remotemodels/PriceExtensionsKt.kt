/*
 * Helpers for nullable PriceWithCents values: sign checks, zero fallbacks, sums, and conversion to
 * and from the decimal Price. Missing prices and empty sums fall back to zero cents in
 * Currency.defaultCurrency(). Conversions shift the decimal point by the currency's
 * defaultFractionDigits, so 1234 cents with two fraction digits become 12.34, and 12.34 becomes
 * 1234 again.
 */
package hr.vellenex.core.remotemodels

import java.math.BigDecimal

/**
 * A null price counts as zero, so it is never positive.
 */
val PriceWithCents?.isPositive: Boolean get() {
    if (this.orZero().cents > 0) {
        return true
    }
    return false
}

val PriceWithCents?.isNonZero: Boolean get() {
    if (this != null && !this.isZero()) {
        return true
    }
    return false
}

@Deprecated(
    message = "If you need a 0 PriceWithCents, please explicitly call PriceWithCents.withCurrency(Currency.EUR)",
    replaceWith = ReplaceWith(
        expression = "PriceWithCents.withCurrency(Currency.EUR)",
        imports = arrayOf(
            "hr.vellenex.core.remotemodels.Currency",
            "hr.vellenex.core.remotemodels.PriceWithCents",
        )
    )
)
fun PriceWithCents?.orZero(): PriceWithCents =
    this ?: PriceWithCents(cents = 0, currency = Currency.defaultCurrency())
fun PriceWithCents?.orZeroIn(currency: Currency): PriceWithCents =
    this ?: PriceWithCents.withCurrency(currency = currency)

/**
 * Adds the prices left to right with plus, and an empty iterable gives zero in the default
 * currency.
 */
fun Iterable<PriceWithCents>.sumAll(): PriceWithCents {
    val result = reduceOrNull { acc, cents -> acc.plus(cents) }
    if (result != null) {
        return result
    }
    return PriceWithCents(cents = 0, currency = Currency.defaultCurrency()).orZero()
}

fun sumVarargs(vararg prices: PriceWithCents): PriceWithCents  {
    val result = prices.firstOrNull()?.let { firstPrice ->
        prices.drop(1).fold(firstPrice) { acc, price -> acc.plus(price) }
    }
    if (result != null) {
        return result
    }
    return PriceWithCents(cents = 0, currency = Currency.defaultCurrency()).orZero()
}

fun PriceWithCents.toPrice() = Price(
    BigDecimal(cents)
        .movePointLeft(currency.defaultFractionDigits)
        .toFloat(),
    currency
)

/**
 * Going through value.toString() shifts the float's printed decimal form, and toInt drops any
 * digits beyond the fraction digits.
 */
fun Price.toPriceWithCents() = PriceWithCents(
    cents = BigDecimal(value.toString())
        .movePointRight(currency.defaultFractionDigits)
        .toInt(),
    currency = currency,
)
