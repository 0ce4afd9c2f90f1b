/*
 * Backs a screen where the user sets up a recurring donation to one charity, holding the chosen
 * amount, periodicity and start date in private fields. Each input method stores its value and
 * then rebuilds the matching part of a ScreenState published through a StateFlow. The constructor
 * fills the balance text and the donation state. Submitting builds UserDonationSettings, creates
 * or updates them through the repository, and turns the result into a snackbar, screen state and
 * one-shot effects.
 */
package hr.vellenex.charity.activities.pelretia

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.RecurrentPeriodicity
import util.date.formatDateTime
import util.date.parseOffsetDateTimeOrNull
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.APIResult
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import java.time.OffsetDateTime
import kotlin.math.round
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.DonationRepository
import app.wallet3.UserSessionManager
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.profile.SnackbarData
import app.util.TimeSource

/**
 * When settings is null there are no saved settings yet, and this decides three things: submit
 * creates rather than updates, the default start date is one month ahead, and the initial
 * periodicity is monthly.
 */
class PelreTiaViewModelImpl constructor(
    private val charity: Charity,
    private val settings: UserDonationSettings?,
    private val userRepository: UserSessionManager,
    private val donationRepository: DonationRepository,
    private val khronos: TimeSource,
) : PelreTiaViewModel() {

    /**
     * A MutableSharedFlow with no replay, so an effect emitted while nothing is collecting is
     * lost.
     */
    override val effects = MutableSharedFlow<PelreTiaEffect>()
    override val state = MutableStateFlow(
        ScreenState(
            isBottomButtonEnabled = false,
            isBottomButtonLoading = false,
            displayInsufficientBalanceError = false,
            userBalance = "",
            userPelreTia = null,
        ),
    )
    /**
     * Held in cents and starting at zero, so the bottom button stays disabled until a positive
     * amount is entered.
     */
    private var amount = PriceWithCents(0, Currency.defaultCurrency())
    private var periodicity: RecurrentPeriodicity? = null
    /**
     * Captured once, so computeDefaultStartDate returns an equal value on every call; submit
     * relies on that equality to tell an untouched start date from a chosen one.
     */
    private val defaultStartDate: OffsetDateTime = khronos.offsetDateTime()
    private var startDate: OffsetDateTime? = null

    /**
     * updateDonationState fills periodicity and startDate here, so after construction startDate is
     * no longer null.
     */
    init {
        loadVoucherText()
        updateDonationState()
    }

    private fun updateBalanceState() {
        val dailyBalance = userRepository.getUser()?.mealVoucher?.dailyBalance
            ?: PriceWithCents(0, Currency.defaultCurrency())
        // An equal balance counts as enough: with a balance of 500 cents, an amount of 500 enables
        // the button, while 501 shows the error. A missing user or meal voucher counts as a zero
        // balance.
        val sufficientBalance = dailyBalance.compareTo(amount) >= 0

        state.update {
            it.copy(
                isBottomButtonEnabled = sufficientBalance && amount.compareTo(0) > 0,
                displayInsufficientBalanceError = !sufficientBalance,
            )
        }
    }

    /**
     * Without saved settings the default start date is one month after this view model was created.
     * Otherwise it is the saved start date, falling back to the time this
     * view model was created when none can be parsed.
     */
    private fun computeDefaultStartDate(): OffsetDateTime =
        if (settings == null) {
            defaultStartDate.plusMonths(1)
        } else {
            settings.donationStartDate.parseOffsetDateTimeOrNull() ?: defaultStartDate
        }

    override fun updateDonationInput(donationInput: String) {
        viewModelScope.launch {
            try {
                val inputAmount =
                    PriceWithCents(round(donationInput.toDouble().times(100)).toInt(), Currency.defaultCurrency())
                setAmount(inputAmount)
                updateBalanceState()
            } catch (e: NumberFormatException) {
                setAmount(PriceWithCents(0, Currency.defaultCurrency()))
                state.update {
                    it.copy(
                        isBottomButtonEnabled = false,
                        displayInsufficientBalanceError = false,
                    )
                }
            }
        }
    }

    override fun updateStartDate(startDate: OffsetDateTime) {
        this.startDate = startDate
        updateDonationState()
    }

    override fun updatePeriodicity(periodicity: PelreTiaPeriodicity) {
        // Maps each screen option one to one onto the remote enum before the displayed state is
        // rebuilt.
        this.periodicity = when (periodicity) {
            PelreTiaPeriodicity.DAILY -> RecurrentPeriodicity.DAILY
            PelreTiaPeriodicity.WEEKLY -> RecurrentPeriodicity.WEEKLY
            PelreTiaPeriodicity.MONTHLY -> RecurrentPeriodicity.MONTHLY
            PelreTiaPeriodicity.YEARLY -> RecurrentPeriodicity.YEARLY
            PelreTiaPeriodicity.REFILL -> RecurrentPeriodicity.REFILL
        }

        updateDonationState()
    }

    /**
     * Creates new donation settings or updates the existing ones.
     */
    override fun submit() {
        // The amount, periodicity and start date come from the fields as they are at the time of
        // the call, and the donation is always recurrent, activated and anonymous.
        val pelreTia = UserDonationSettings(
            charityId = charity.id,
            donationType = DonationType.RECURRENT,
            donationStartDate = startDate?.formatDateTime(),

            status = DonationStatus.ACTIVATED,

            periodicity = periodicity,
            anonymousDonation = true,
            donationAmount = amount,
        ).also {
            // If the donation start date wasn't modified, remove it
            if (startDate == computeDefaultStartDate()) {
                it.donationStartDate = null
            }
        }

        // The button is locked and shows loading until processResult re-enables it on an error; on
        // success it stays in the loading state.
        state.update {
            it.copy(
                isBottomButtonEnabled = false,
                isBottomButtonLoading = true,
            )
        }

        if (settings == null) {
            createSettings(pelreTia)
        } else {
            // The saved id is copied across so that the repository updates the existing record
            // instead of creating a second one.
            pelreTia.id = settings.id
            saveSettings(pelreTia)
        }
    }

    private fun saveSettings(settings: UserDonationSettings) {
        viewModelScope.launch {
            if (donationRepository
                    .updateDonationSettings(settings)
                    .processResult() is Ok
            ) {
                // Only a successful update re-runs updateDonationState; a successful create does
                // not.
                updateDonationState()
            }
        }
    }

    private fun createSettings(pelreTia: UserDonationSettings) {
        viewModelScope.launch {
            donationRepository
                .createDonationSettings(pelreTia)
                .processResult()
        }
    }

    /**
     * On success this shows the API message as a snackbar when the value carries one, then emits
     * OpenCongratulation. On failure it shows the network error, unlocks the button and emits
     * Dismiss. The result is returned unchanged so that callers can branch on it.
     */
    private suspend fun Result2<NetworkError, UserDonationSettings>.processResult(): Result2<NetworkError, UserDonationSettings> {
        if (this is Ok) {
            (this.value as? APIResult)?.result?.info?.message?.let { message ->
                emitSnackbar(SnackbarData(message = message, isError = false, showBetweenActivities = false))
            }
        }
        if (this is Err) {
            (this.error as? NetworkError)?.let {
                showNetworkError(it, false)
            }
        }
        if (this is Ok) {
            effects.emit(
                PelreTiaEffect.OpenCongratulation(
                    charity = charity,
                    userDonationSettings = this.value,
                ),
            )
        }
        if (this is Err) {
            state.update {
                it.copy(
                    isBottomButtonEnabled = true,
                    isBottomButtonLoading = false,
                )
            }
            effects.emit(PelreTiaEffect.Dismiss)
        }
        return this
    }

    private fun updateDonationState() {
        if (periodicity == null) {
            // Filled only once; when the saved settings carry no periodicity the field stays null.
            periodicity = if (settings == null) RecurrentPeriodicity.MONTHLY else settings.periodicity
        }

        val updatedUserPelreTia = run {
            // A null periodicity is displayed as monthly, but the field is not changed, so submit
            // would send null.
            val updatedPeriodicity = when (periodicity ?: RecurrentPeriodicity.MONTHLY) {
                RecurrentPeriodicity.DAILY -> PelreTiaPeriodicity.DAILY
                RecurrentPeriodicity.WEEKLY -> PelreTiaPeriodicity.WEEKLY
                RecurrentPeriodicity.MONTHLY -> PelreTiaPeriodicity.MONTHLY
                RecurrentPeriodicity.YEARLY -> PelreTiaPeriodicity.YEARLY
                RecurrentPeriodicity.REFILL -> PelreTiaPeriodicity.REFILL
            }

            if (startDate == null) {
                startDate = computeDefaultStartDate()
            }

            PelreTia(
                periodicity = updatedPeriodicity,
                startDate = startDate as OffsetDateTime,
            )
        }

        state.update {
            it.copy(
                userPelreTia = updatedUserPelreTia,
            )
        }
    }

    private fun loadVoucherText() {
        state.update {
            val dailyBalance = userRepository.getUser()?.mealVoucher?.dailyBalance
            // With no user or meal voucher, the balance text is empty.
            val balance = dailyBalance?.format() ?: ""
            it.copy(
                userBalance = balance,
            )
        }
    }

    /**
     * Only stores the amount, so updateBalanceState has to run afterwards for the button and the
     * error to reflect it.
     */
    fun setAmount(v: PriceWithCents) {
        this.amount = v
    }

}
