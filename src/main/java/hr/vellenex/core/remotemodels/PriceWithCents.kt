/*
 * Immutable money amount stored as an integer count of minor units plus a currency; it can be
 * serialized (with the amount under the key "value") and parceled. Arithmetic and comparison work
 * on the raw integer counts. The private value property shifts those counts by the currency's
 * fraction digits for conversion and display. format builds display text through a NumberFormat
 * when the currency maps to a platform currency. The companion parses text or floats back into
 * minor units.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

@Parcelize
@kotlinx.serialization.Serializable
data class PriceWithCents(
    @SerialName("value")
    val cents: Int,
    val currency: Currency
) : Parcelable {

    // Serialized, but neither parceled nor part of equality; defaults to the sign of cents
    @SerialName("isPositive")
    @get:JvmName("isPositiveField")
    val isPositive: Boolean = cents >= 0

    fun formatNonZero() = if (cents != 0) {
        format()
    } else {
        null
    }

    /**
     * Shifts the minor-unit count left by the currency's fraction digits, so 1234 with 2 digits
     * gives 12.34; the shift is exact and never rounds.
     */
    private val value: BigDecimal
        get() = BigDecimal.valueOf(cents.toLong())
            .movePointLeft(currency.defaultFractionDigits)

    fun toFloat(): Float = value.toFloat()

    /**
     * Drops the fractional part rather than rounding, so 12.99 gives 12.
     */
    fun toInt(): Int = value.toInt()

    /**
     * Zero is not positive here, although the isPositive field is true for zero.
     */
    fun isPositive(): Boolean = cents > 0

    fun isNonNegative(): Boolean = cents >= 0

    fun isZero(): Boolean {
        return cents == 0
    }

    operator fun minus(price: PriceWithCents): PriceWithCents {
        if (this == ZERO) return this
        // The currency match is checked only when JVM assertions are enabled.
        assert(currency == price.currency)
        return minus(price.cents)
    }

    operator fun minus(cents: Int): PriceWithCents {
        if (this == ZERO) return this
        return PriceWithCents(this.cents - cents, currency)
    }

    operator fun plus(price: PriceWithCents?): PriceWithCents {
        // A null operand leaves the amount unchanged.
        price ?: return this
        if (this == ZERO) return this
        assert(currency == price.currency)
        return plus(price.cents)
    }

    operator fun plus(cents: Int): PriceWithCents {
        if (this == ZERO) return this
        return PriceWithCents(this.cents + cents, currency)
    }

    /**
     * Uses Int multiplication, so a product beyond the Int range wraps around.
     */
    operator fun times(multiplier: Int): PriceWithCents =
        PriceWithCents(cents * multiplier, currency)

    fun abs(): PriceWithCents = copy(cents = abs(cents))

    /**
     * Compares raw minor units: 12.34 with 2 fraction digits is 1234, which is greater than 1000
     * and less than 1300.
     */
    operator fun compareTo(cents: Int): Int {
        return this.cents.compareTo(cents)
    }

    operator fun compareTo(other: PriceWithCents): Int {
        assert(currency == other.currency)
        return compareTo(other.cents)
    }

    fun format(
        minFractDigit: Int = currency.defaultFractionDigits,
        maxFractDigit: Int = currency.defaultFractionDigits,
        showPositiveSign: Boolean = false,
        numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
    ): String {
        val decimalNumber = value
        var text: String
        val platformCurrency =  currency.toJavaCurrency()
        // Without a platform currency, the plain decimal is joined with the currency symbol, and
        // the fraction-digit arguments and numberFormat are ignored.
        if (platformCurrency == null) {
            text = "${decimalNumber.toPlainString()} ${currency.symbol}"
        } else {
            // These setters modify the NumberFormat that was passed in, so the settings stay on
            // that instance after the call.
            numberFormat.minimumFractionDigits = minFractDigit
            numberFormat.maximumFractionDigits = maxFractDigit
            numberFormat.currency = platformCurrency
            text = numberFormat.format(decimalNumber)
        }
        text = when {
            // Separates the leading minus sign from the amount
            cents < 0 -> StringBuilder(text).insert(1, " ").toString()
            // Zero also reaches this branch, so it gets the "+ " prefix; negative amounts never
            // get a plus.
            showPositiveSign -> "+ $text"
            else -> text
        }
        return text
    }

    /**
     * Zero fraction digits means the amount is rounded to whole units by numberFormat's rounding
     * mode.
     */
    fun formatSigned(
        showPositiveSign: Boolean = false,
        numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
    ): String = format(
        minFractDigit = 0,
        maxFractDigit = 0,
        showPositiveSign = showPositiveSign,
        numberFormat = numberFormat
    )

    /**
     * Uses the device's default locale, so the text differs between locales.
     */
    override fun toString(): String {
        return format()
    }

    companion object {
        fun Float.fromFloat(currency: Currency): PriceWithCents? {
            // Goes through Float.toString, so 0.1f is read as "0.1" and gives 10 with 2 fraction
            // digits.
            return this.toString().fromString(currency)
        }

        fun String.fromString(
            currency: Currency,
            alreadyInCents: Boolean = false
        ): PriceWithCents? {
            // A comma is treated as the decimal separator, so "12,5" becomes 12.5, while
            // "1,234.50" turns into "1.234.50" and yields null.
            var cents = this.replace(",", ".").toBigDecimalOrNull()
                ?: return null
            if (!alreadyInCents) {
                cents = cents.movePointRight(currency.defaultFractionDigits)
            }
            // toInt drops digits past the minor unit: "1.239" with 2 fraction digits becomes
            // 123.9, which is stored as 123.
            return PriceWithCents(cents.toInt(), currency)
        }

        fun zero(currency: Currency = Currency.default()): PriceWithCents = zeroOf(currency)

        fun withCurrency(currency: Currency): PriceWithCents = zeroOf(currency)

        /** A hidden amount carries no value: zero in the default currency. */
        fun hidden(): PriceWithCents = zero()

        /**
         * These are non-extension wrappers, so callers can parse without the companion's extension
         * receivers.
         */
        fun parse(text: String, currency: Currency): PriceWithCents? = text.fromString(currency)

        fun fromValue(value: Float, currency: Currency): PriceWithCents? = value.fromFloat(currency)

        fun zeroOf(currency: Currency): PriceWithCents {
            return PriceWithCents(0, currency)
        }

        /**
         * Zero in Currency.unknown; because equality covers both cents and currency, it equals
         * only a 0 amount in that same currency.
         */
        val ZERO = PriceWithCents(0, Currency.unknown)
    }
}
