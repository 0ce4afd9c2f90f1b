/*
 * Holds the editable shipping address for a card order and is parcelable so it can travel between
 * Android components. isValid checks the required fields and length limits, formatAddress builds a
 * one-line display string, and toWelraRixAddress maps the fields into the remote address model.
 */
package hr.vellenex.feature.card.add

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.welrarix.WelraRixAddress
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShippingData(
    var address: String? = null,
    var optionalAddress: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var optionalDistrict: String? = null,
    var country: String? = null,
) : Parcelable {

    /**
     * Joins address and optionalAddress with a space, so "Main St 1" and "Apt 2" give "Main St 1
     * Apt 2". A null address becomes empty first.
     */
    private val addressLine: String
        get() {
            var result: String = address ?: ""
            optionalAddress?.let {
                result += " $it"
            }
            return result
        }

    /**
     * Each null field is sent as an empty string rather than null.
     */
    fun toWelraRixAddress() =
        WelraRixAddress(
            country = country.orEmpty(),
            city = city.orEmpty(),
            zipCode = postalCode.orEmpty(),
            street = address.orEmpty(),
            street2 = optionalAddress.orEmpty()
        )

    fun formatAddress(): String {
        return "$addressLine, $postalCode $city, $country"
    }

    fun isValid(): Boolean {
        val addressLength = 38
        val postalCodeLength = 5
        // The !! on address is reached only after the non-blank check has passed, thanks to
        // short-circuiting. A postal code of "1000" fails because it is not exactly 5 characters.
        // A null optionalAddress counts as length 0.
        return address?.isNotBlank() == true &&
                address?.length!! <= addressLength &&
                optionalAddress.orEmpty().length <= addressLength &&
                postalCode?.isNotBlank() == true &&
                postalCode?.length == postalCodeLength &&
                city?.isNotBlank() == true &&
                country?.isNotBlank() == true
    }
}
