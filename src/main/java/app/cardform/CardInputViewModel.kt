/*
 * Holds the state of a card entry form, checks each field as it changes and submits the card to a
 * repository. Each update method works out an error string from the input, then writes a copied
 * state through updateState into the state flow. submitCard reads the latest state, sets loading
 * and calls addCard. On success it emits a CardEvent and resets the form; on failure it shows a
 * network error.
 */
package app.cardform

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.common.InputValidator
import app.mapping.isInFuture
import app.mapping.parseYearMonth
import app.resources2.StringResources
import app.util.TimeSource
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import app.wallet3.CardRepository
import app.result.Err
import app.result.Ok

class CardInputViewModel(
    private val resources: Resources,
    private val creditCardRepository: CardRepository,
    private val regexp: InputValidator,
    private val khronos: TimeSource = TimeSource.SystemTimeSource,
    private val featureFlags: FeatureChecker
) : CardFormViewModelBase() {


    /**
     * The initial state, kept so that a successful submit can restore the empty form.
     */
    private val uiState = CardFormState()
    private val uiStateFlow = MutableStateFlow(uiState)

    /**
     * One-off events, such as the added card, go here, apart from the lasting form state.
     */
    private val eventFlow = MutableSharedFlow<Any>()
    override val sharedEvents: MutableSharedFlow<Any>
        get() = eventFlow
    override val formState: MutableStateFlow<CardFormState>
        get() = uiStateFlow


    /**
     * All field updates go through here, so each one copies the current state and keeps the other
     * fields.
     */
    private fun updateState(update: (CardFormState) -> CardFormState) {
        uiStateFlow.value = update(uiStateFlow.value)
    }

    override fun updateCvc(cvc: String) {
        // A blank input clears the error instead of flagging it, so an empty field is not shown as
        // invalid.
        val cvcError = if (cvc.isBlank()) null
        else if (regexp.isValidCvv(cvc)) null
        else resources.getString(StringResources.ResourceIds.invalidInput)
        updateState { it.copy(cvc = cvc, cvcError = cvcError) }
    }

    override fun updateHolderName(holder: String) {
        updateState { it.copy(holderName = holder) }
    }

    override fun updateDeviceSupport(supported: Boolean) {
        if (!supported) Logger.log("Card recognition feature is not supported")
        // Scanning is offered only when the device supports it and the flag is on.
        val canScan = supported && featureFlags.isEnabled(FeatureFlag.AddBankCardUsingScan)
        updateState { it.copy(canScan = canScan) }
    }

    override fun updateDisplayName(name: String) {
        updateState { it.copy(cardName = name) }
    }

    override fun updateCardNumber(cardNumbers: String) {
        // Only spaces are removed here. A number that passes the validator is then checked for the
        // listed prefixes anywhere in it, because containsListedPrefix uses contains rather than
        // startsWith.
        val cardNumber = cardNumbers.replace(" ", "")
        val cardNumberError = if (cardNumber.isBlank()) null
        else if (!regexp.isValidCardNumber(cardNumber))
            resources.getString(StringResources.ResourceIds.invalidInput)
        else if (cardNumber.containsListedPrefix())
            resources.getString(StringResources.ResourceIds.unsupportedCard)
        else null
        updateState { it.copy(numbers = cardNumber, numbersError = cardNumberError) }
    }

    override fun updateExpiry(numbers: String, month: String, year: String) {
        updateCardNumber(numbers)
        // Month and year are joined, so "07" and "27" become "0727", which updateExpiryDate splits
        // again at index 2.
        updateExpiryDate(month + year)
    }

    override fun updateExpiryDate(expDate: String) {
        val expirationDate: YearMonth? = if (expDate.isBlank()) null else {
            val isExpDateValid = regexp.isValidDate(expDate, "")
            if (!isExpDateValid) null
            else {
                // This is reached only after isValidDate returns true. The first two characters
                // are read as the month and the rest as the year.
                val month = expDate.substring(0, 2)
                val year = expDate.substring(2)
                parseYearMonth(year, month)
            }
        }
        // A date that is missing or could not be parsed counts as not in the future.
        val expInFuture = if (expirationDate != null) expirationDate.isInFuture(khronos) else false
        // Only a parsed date for which the check returns false is accepted
        val expirationError =
            if (expDate.isBlank() || (!expInFuture && expirationDate != null)) null

            else resources.getString(StringResources.ResourceIds.invalidInput)
        updateState { it.copy(expirationDate = expirationDate, expirationDateError = expirationError) }
    }

    override fun submitCard() {
        viewModelScope.launch {
            val state = uiStateFlow.value
            // Without a parsed expiry date the submit does nothing, and the loading flag is never
            // set.
            val exp = state.expirationDate ?: return@launch
            updateState { it.copy(isLoading = true) }
            // Missing fields are sent as empty strings.
            val result = creditCardRepository.addCard(
                holderName = state.holderName ?: "",
                numbers = state.numbers ?: "",
                expiration = exp,
                cvc = state.cvc ?: "",
                name = state.cardName ?: ""
            )
            if (result is Ok) {
                eventFlow.emit(CardEvent(result.value))
                // Clear the form once the card was added
                uiStateFlow.value = uiState
            }
            if (result is Err) showNetworkError(result.error)
            // This runs after both outcomes, so after a reset it sets isLoading to false on the
            // restored initial state.
            updateState { it.copy(isLoading = false) }
        }
    }
}
