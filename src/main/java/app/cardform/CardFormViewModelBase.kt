/*
 * Sets out what a card-form view model must provide: a StateFlow of CardFormState, a SharedFlow of
 * untyped events, an update method for each form value, and submitCard. Subclasses also get
 * BaseViewModel's behavior.
 */
package app.cardform

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CardFormViewModelBase : BaseViewModel() {
    abstract val formState: StateFlow<CardFormState>
    abstract val sharedEvents: SharedFlow<Any>

    abstract fun updateCvc(cvc: String)
    abstract fun updateHolderName(holder: String)
    abstract fun updateDeviceSupport(supported: Boolean)
    abstract fun updateDisplayName(name: String)
    abstract fun updateCardNumber(cardNumbers: String)
    abstract fun updateExpiryDate(expDate: String)
    abstract fun submitCard()
    abstract fun updateExpiry(numbers: String, month: String, year: String)
}
