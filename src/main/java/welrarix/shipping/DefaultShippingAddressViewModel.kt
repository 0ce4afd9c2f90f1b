/*
 * Runs a shipping address form: it fetches the selectable countries, takes an earlier address and
 * fills the names from the observed user. Edits made through the setters go into a separate flow
 * that replaces the loaded address from the first edit on. uiState merges the countries, the
 * loaded address and the edits into a Ready state with a completeness flag. submit checks the
 * current address again and emits it as an event only when it passes. Both state flows start
 * eagerly in viewModelScope, so loading begins as soon as the object is built.
 */
package welrarix.shipping

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.WelraRixService
import app.wallet3.UserSessionManager
import result.getOrElse

internal class DefaultShippingAddressViewModel(
    previousWelraRixAddress: CardOrderShippingAddress?,
    welraRixRepository: WelraRixService,
    private val userRepository: UserSessionManager,
) : ShippingAddressViewModel() {

    /**
     * Cold flow: each collector runs the fetch, and there are two here (addressState and uiState).
     * A failed call yields an empty list, which leaves any saved country unmatched.
     */
    private val countries = flow { emit(welraRixRepository.getAvailableCountries().getOrElse(emptyList())) }

    /**
     * combine waits for all three sources, so the value stays ShippingAddress.EMPTY until the
     * countries, the address and the first user emission arrive. country is null when there is no
     * earlier address or no available country has a matching iso.
     */
    private val addressState = combine(
        countries,
        flowOf(previousWelraRixAddress),
        userRepository.observeUser()
    ) { availableCountries, address, user ->
        ShippingAddress(
            firstName = user?.firstName.orEmpty(),
            lastName = user?.lastName.orEmpty(),
            street = address?.street.orEmpty(),
            street2 = address?.street2.orEmpty(),
            zipcode = address?.zipCode.orEmpty(),
            city = address?.city.orEmpty(),
            country = availableCountries.firstOrNull { it.iso == address?.countryCode }
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ShippingAddress.EMPTY)

    // Edited address; null until the first edit, then takes precedence over the loaded one.
    private val mutableAddress = MutableStateFlow<ShippingAddress?>(null)

    /**
     * Becomes Ready as soon as countries emits, because addressState and mutableAddress already
     * hold values, so the first Ready may still show EMPTY.
     */
    override val uiState: StateFlow<ShippingUiState> = combine(
        countries,
        addressState,
        mutableAddress
    ) { availableCountries, loadedAddress, editedAddress ->
        val address = editedAddress ?: loadedAddress
        ShippingUiState.Ready(address, availableCountries, isComplete(address))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ShippingUiState.Loading)

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<ShippingEvent>()

    /**
     * Truncates to the same 38-character limit that hasValidStreets checks.
     */
    override fun setStreet(street: String) = updateShippingAddress { copy(street = street.take(38)) }
    override fun setStreet2(street2: String) = updateShippingAddress { copy(street2 = street2.take(38)) }
    override fun setCity(city: String) = updateShippingAddress { copy(city = city) }
    /**
     * Truncates extra digits, so "123456" becomes "12345".
     */
    override fun setZipcode(zipcode: String) = updateShippingAddress { copy(zipcode = zipcode.take(5)) }
    override fun setCountry(country: AvailableCountry) = updateShippingAddress { copy(country = country) }

    override fun submit() {
        viewModelScope.launch {
            val address = currentAddress()
            val country = address.country

            // The null check on country repeats what isComplete checks, but it lets the compiler
            // treat country as non-null for buildAddress.
            if (!isComplete(address) || country == null) {
                return@launch
            }

            events.emit(ShippingEvent.AddressSubmitted(buildAddress(address, country)))
        }
    }

    /**
     * Before the first edit this reads the snapshot of addressState, which may still be EMPTY.
     */
    private fun currentAddress(): ShippingAddress = mutableAddress.value ?: addressState.value

    private fun hasValidStreets(address: ShippingAddress) =
        address.street.isNotBlank() && address.street.length <= 38 && address.street2.length <= 38

    private fun hasValidZipcode(address: ShippingAddress) =
        address.zipcode.isNotBlank() && address.zipcode.length == 5

    /**
     * For example, zipcode "1234" fails because its length must be exactly 5.
     */
    private fun isComplete(address: ShippingAddress) =
        address.country != null && address.city.isNotBlank() && hasValidZipcode(address) && hasValidStreets(address)

    /**
     * First and last names are not sent, and a blank street2 becomes null.
     */
    private fun buildAddress(address: ShippingAddress, country: AvailableCountry) =
        CardOrderShippingAddress(
            countryCode = country.iso,
            city = address.city,
            zipCode = address.zipcode,
            street = address.street,
            street2 = address.street2.takeUnless { it.isBlank() }
        )

    /**
     * The first edit copies the loaded address, so the fields that were not edited keep their
     * loaded values, and later edits build on the edited copy.
     */
    private fun updateShippingAddress(update: ShippingAddress.() -> ShippingAddress) {
        mutableAddress.update { update(currentAddress()) }
    }

    private companion object

}
