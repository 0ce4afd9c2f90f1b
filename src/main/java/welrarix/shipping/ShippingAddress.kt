/*
 * Holds a shipping address as plain strings plus an optional AvailableCountry.
 */
package welrarix.shipping

import hr.vellenex.core.remotemodels.welrarix.AvailableCountry

data class ShippingAddress(
    val firstName: String,
    val lastName: String,
    val street: String,
    val street2: String,
    val zipcode: String,
    val city: String,
    val country: AvailableCountry?,
) {
    companion object {
        /**
         * Blank starting value, with every text field empty and no country selected.
         */
        val EMPTY = ShippingAddress(
            firstName = "",
            lastName = "",
            street = "",
            street2 = "",
            zipcode = "",
            city = "",
            country = null
        )
    }
}
