/*
 * Describes a currency that is read from JSON, where the ISO code comes from the "iso_3" key, and
 * passed between Android components as a Parcelable. Two instances are equal only when code,
 * symbol and title all match. The companion holds a Euro instance, returned by several accessors,
 * and an "UKW" placeholder for unknown currencies. Parcel writes and CurrencyCreator reads must
 * keep the same field order.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class Currency(
    @SerialName("iso_3") private val iso3: String,
    public val symbol: String,
    private val title: String
) : Parcelable {

    // Always two decimal places, regardless of the currency.
    public val defaultFractionDigits: Int
        get() = 2

    /**
     * Returns null instead of throwing when the JDK does not recognise iso3, because getInstance
     * rejects such codes with IllegalArgumentException.
     */
    public fun toJavaCurrency(): java.util.Currency? {
        try {
            return java.util.Currency.getInstance(iso3)
        } catch (e: IllegalArgumentException) {
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Currency) return false
        if (iso3 != other.iso3) return false
        if (symbol != other.symbol) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals, so instances that are equal always get equal
        // hashes.
        var result = iso3.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Currency(iso3=$iso3, symbol=$symbol, title=$title)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // The write order iso3, symbol, title is the order CurrencyCreator reads the strings back
        // in.
        out.writeString(iso3)
        out.writeString(symbol)
        out.writeString(title)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Currency> = CurrencyCreator()

        /**
         * The same instance is returned by eur, default() and defaultCurrency().
         */
        public val EUR = Currency("EUR", "€", "Euro")

        public val eur: Currency get() = EUR

        public fun default(): Currency = EUR

        public fun defaultCurrency(): Currency = EUR

        private val UNKNOWN = Currency("UKW", "?", "Unknown")

        public val unknown: Currency get() = UNKNOWN
    }

    class CurrencyCreator : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            // The `!!` makes this throw if the parcel yields a null string instead of building a
            // Currency with a missing field.
            return Currency(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }
}
