/*
 * Sets out the contract for the shipping address screen. The screen renders uiState, collects
 * events for the single submit result, reports each field change through the setters, and calls
 * submit.
 */
package welrarix.shipping

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class ShippingAddressViewModel : BaseViewModel() {

    abstract val uiState: StateFlow<ShippingUiState>
    abstract val events: SharedFlow<ShippingEvent>

    abstract fun setStreet(street: String)
    abstract fun setStreet2(street2: String)
    abstract fun setCity(city: String)
    abstract fun setZipcode(zipcode: String)
    abstract fun setCountry(country: AvailableCountry)
    abstract fun submit()

    sealed interface ShippingEvent {
        class AddressSubmitted(val welraRixAddress: CardOrderShippingAddress) : ShippingEvent
    }

    sealed interface ShippingUiState {
        data object Loading : ShippingUiState
        /**
         * canValidate holds the result of the completeness check that submit also applies before
         * it emits.
         */
        data class Ready(
            val shippingAddress: ShippingAddress,
            val availableCountries: List<AvailableCountry>,
            val canValidate: Boolean
        ) : ShippingUiState
    }

}
