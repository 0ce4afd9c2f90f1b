/*
 * Runs a screen that donates to one charity from the user's meal-voucher daily balance. Typed text
 * is turned into an amount in cents and checked against that balance, which enables the bottom
 * button or shows an insufficient-balance error. A click sends the donation through the repository
 * and then emits a success or hide-keyboard event. Screen state lives in one state flow that is
 * replaced by copy on each change, and one-off events go through a separate shared flow.
 */
package hr.vellenex.charity.activities.talberen

import androidx.lifecycle.viewModelScope
import app.remote.mapping.PaymentMethod
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.DonationRepository
import app.wallet3.UserSessionManager
import app.result.Err
import app.result.Ok

class TalbeRenViewModelImpl(
    private val charity: Charity,
    private val userRepository: UserSessionManager,
    private val donationRepository: DonationRepository,
) : TalbeRenViewModel() {

    /**
     * One extra buffer slot with drop-oldest means emit never suspends; a newer event overwrites
     * an uncollected one, and with no collector events are lost.
     */
    private val donationEvents = MutableSharedFlow<Event>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val uiState = MutableStateFlow(
        ScreenState(
            isBottomButtonEnabled = false,
            isBottomButtonLoading = false,
            displayInsufficientBalanceError = false,
            userBalance = ""
        )
    )
    /**
     * Held in cents; it starts at zero, so the button stays disabled until a positive amount is
     * typed.
     */
    private var donationAmount = PriceWithCents(0, Currency.default())

    init {
        // Shows the balance of any user already in the session before the fetch finishes; a failed
        // fetch leaves this text as it is.
        updateBalanceText()
        viewModelScope.launch {
            userRepository.fetchUser().let {
                when (it) {
                    is Ok -> {
                        val user = it.value
                        updateBalanceText()
                        updateDonationAvailability()
                    }

                    is Err -> {
                    }
                }
            }
        }
    }

    /**
     * A missing user or voucher counts as a zero balance. Example: balance 500, amount 600 shows
     * the error and disables the button; amount 0 hides the error but the button stays disabled
     * because the amount is not positive.
     */
    private fun updateDonationAvailability() {
        val currentUser = userRepository.getUser()
        val userDailyBalance = currentUser?.mealVoucher?.dailyBalance ?: PriceWithCents(0, Currency.default())
        val comparisonResult = userDailyBalance.compareTo(donationAmount)
        val hasEnoughBalance = comparisonResult >= 0
        uiState.update { oldState ->
            oldState.copy(
                isBottomButtonEnabled = hasEnoughBalance && donationAmount.compareTo(0) > 0,
                displayInsufficientBalanceError = !hasEnoughBalance
            )
        }
    }

    private fun updateBalanceText() {
        uiState.update {
            it.copy(
                userBalance = userRepository.getUser()?.mealVoucher?.dailyBalance?.format() ?: ""
            )
        }
    }

    /**
     * The button is disabled while the request runs so taps can't send a second donation; both
     * outcomes below enable it again.
     */
    override fun onBottomButtonClicked() {
        uiState.update {
            it.copy(
                isBottomButtonEnabled = false,
                isBottomButtonLoading = true
            )
        }
        val donation = Donation(
            charity.id,
            DonationType.SINGLE,
            PaymentMethod.MEAL_VOUCHER_WALLET,
            donationAmount,
            true
        )
        viewModelScope.launch {
            donationRepository.createDonation(donation).let {
                // A network error is shown first, then the generic error branch also runs.
                if (it is Err && it.error is NetworkError) {
                    showNetworkError(it.error, false)
                }
                if (it is Ok) {
                    uiState.update {
                        it.copy(
                            isBottomButtonEnabled = true,
                            isBottomButtonLoading = false
                        )
                    }
                    donationEvents.emit(
                        Event.DonationSuccess(charity, it.value)
                    )
                } else if(it is Err) {
                    donationEvents.emit(Event.HideKeyboard)
                    uiState.update {
                        it.copy(
                            isBottomButtonEnabled = true,
                            isBottomButtonLoading = false
                        )
                    }
                }
            }
        }
    }

    override fun onDonationAmountChanged(donationInput: String) {
        viewModelScope.launch {
            try {
                val donationAmount =
                    donationInput.replace(",", ".").toDouble()
                // Example: "12,345" becomes 12.345, the point moves to give 1234.5, and toInt
                // truncates this to 1234 cents. This local shadows the charity field and holds the
                // amount in cents.
                val charity = donationAmount.toBigDecimal().movePointRight(2).toDouble().toInt()
                setDonationAmount(PriceWithCents(charity, Currency.default()))
                updateDonationAvailability()
            } catch (ex: NumberFormatException) {
                setDonationAmount(PriceWithCents(0, Currency.default()))
                uiState.update {
                    it.copy(
                        isBottomButtonEnabled = false,
                        displayInsufficientBalanceError = false
                    )
                }
            }
        }
    }

    override val events: MutableSharedFlow<Event> get() = donationEvents

    override val screenState: MutableStateFlow<ScreenState> get() = uiState

    /**
     * Only stores the amount; callers must run updateDonationAvailability afterwards to refresh
     * the screen state.
     */
    fun setDonationAmount(amount: PriceWithCents) {
        donationAmount = amount
    }
}
