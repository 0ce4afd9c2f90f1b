/*
 * Validates and saves a new payment card, publishing progress through uiStateFlow and success
 * through events. onCardNumberChanged flags numbers that start with a blocked prefix. The public
 * submitCard checks the raw fields, builds a CreditCard and, unless it is expired, passes it to
 * the private submitCard to be saved in viewModelScope. Every state change goes through
 * updateState.
 */
package app.cardform

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.common.InputValidator
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import hr.vellenex.core.remotemodels.cashin.CreditCard
import java.time.Year
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.CardRepository

class CardFormViewModelImpl(
    val resources: Resources,
    private val creditCardRepository: CardRepository,
    private val regexp: InputValidator
) : CardFormViewModel() {

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<CardFormEvent>()

    override val uiStateFlow: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState())

    override fun onCardNumberChanged(cardNumbers: String) =
        updateState {
            // A number without a blocked prefix clears the error, whichever field that error
            // belonged to.
            if(cardNumbers.hasBlockedPrefix()) {
                it.copy(
                    error = Error(
                        FormField.CARD_NUMBERS,
                        resources.getString(StringResources.blockedCardNumberError)
                    )
                )
            } else {
                it.copy(error = null)
            }
        }

    private fun updateState(update: (ScreenState) -> ScreenState) {
        uiStateFlow.value = update(uiStateFlow.value)
    }

    private fun isCvcValid(cvc: String) = regexp.isValidCvv(cvc)

    private fun isExpiryValid(expDate: String) = regexp.isValidDate(expDate)

    /**
     * Spaces are removed before validation, so "4111 1111" is checked as "41111111".
     */
    private fun isCardNumberValid(cardNumbers: String) = regexp.isValidCardNumber(cardNumbers.replace(" ", ""))

    /**
     * Strips all whitespace, not just spaces, then compares the start against blockedPrefixes, so
     * "5540 97..." becomes "554097..." and is rejected.
     */
    private fun String.hasBlockedPrefix() =
        Regex("\\s").replace(this, "").let { number -> blockedPrefixes.any { number.startsWith(it) } }

    override fun submitCard(
        holderName: String,
        cardName: String,
        cardNumbers: String,
        cvv: String,
        expDate: String
    ) {
        // Only the first failing check is reported, and it carries no reason text. The
        // blocked-prefix test runs again here, so submit rejects a blocked number even without a
        // prior change event.
        val error = when {
            !isCvcValid(cvv) -> Error(FormField.CVV)
            !isExpiryValid(expDate) -> Error(FormField.EXPIRY_DATE)
            !isCardNumberValid(cardNumbers) -> Error(FormField.CARD_NUMBERS)
            cardNumbers.hasBlockedPrefix() -> Error(FormField.CARD_NUMBERS)
            else -> null
        }
        // Writing null here clears an error left from an earlier attempt.
        updateState { state -> state.copy(error = error) }

        if (error == null) {
            // Expiration date is entered as "month/year"
            val expDateParts = Regex("/").split(expDate, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            // This runs only after isValidDate has accepted expDate. The month part is kept as
            // entered, and the year part is reparsed with CreditCard.yearFormatter.
            val expDateMonth = expDateParts[0]
            val expDateYear = Year.parse(expDateParts[1], CreditCard.yearFormatter).value.toString()

            val card = CreditCard(
                name = cardName,
                pan = Regex("\\s").replace(cardNumbers, ""),
                cvv = cvv,
                expiryMonth = expDateMonth,
                expiryYear = expDateYear,
                holderName = holderName
            )

            when {
                // The format checks have already passed, so a well-formed but past date is
                // reported here as an expiry error.
                card.isExpired -> {
                    updateState { state ->
                        state.copy(error = Error(FormField.EXPIRY_DATE))
                    }
                }

                else -> {
                    submitCard(card)
                }
            }
        }
    }

    private fun submitCard(card: CreditCard) =
        viewModelScope.launch {
            // Loading is switched on before the suspending save, and each outcome switches it off
            // again.
            updateState { it.copy(isLoading = true, error = null) }
            val result = creditCardRepository.saveCard(card)
            if (result is Ok) {
                updateState { it.copy(isLoading = false) }
                events.emit(CardAddedAction(result.value))
            }
            // On failure, the error goes on NETWORK with errorMapper's message as its reason.
            if (result is Err) {
                updateState {
                    it.copy(
                        isLoading = false,
                        error = Error(FormField.NETWORK, errorMapper.toMessage(result.error))
                    )
                }
            }
        }

    companion object {

        // Card number prefixes that are rejected
        private val blockedPrefixes = listOf(
            "554097",
            "534578",
            "403529"
        )
    }
}
