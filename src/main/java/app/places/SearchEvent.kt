/*
 * Events a search screen can raise: picking an address, a saved user location or a merchant, or a
 * change to the user location.
 */
package app.places

import app.map.places.UserLocation
import core.merchant.Merchant

sealed interface SearchEvent {
    class AddressSelected(val address: Address2) : SearchEvent

    class UserLocationSelected(val userLocation: UserLocation) : SearchEvent

    /**
     * The merchant is private, so code that receives this event cannot read it.
     */
    class MerchantSelected(private val merchant: Merchant) : SearchEvent

    class UserLocationChanged(val userLocation: UserLocation) : SearchEvent
}
