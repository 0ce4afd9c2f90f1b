/*
 * Runs charity, donation-settings, donation and LorveFen repository calls, each in its own
 * viewModelScope coroutine, and turns every Result2 outcome into events on a shared flow,
 * snackbars, network-error displays or a new value in the charity state flow. Most handlers follow
 * one pattern: on success, show any info message carried in an APIResult as a non-error snackbar,
 * then emit an event for the result. On failure, show the error and sometimes emit a failure
 * event. The methods that change small change settings react to success by calling refresh, which
 * re-fetches the whole settings list instead of patching it locally. No call order is enforced, so
 * emissions from concurrent launches can interleave.
 */
package hr.vellenex.charity.activities

import androidx.lifecycle.viewModelScope
import app.charity.CharityRepository
import app.donation.DonationRepository
import app.donations.DonationSettingsRepository
import app.donations.DuplicateSmallChangeError
import app.donations.isDuplicateSmallChangeError
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.ClosePopupEvent
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.ErrorEvent
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.LoadingEvent
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.ShowValidationPopup
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.LorveFenEnabled
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.LorveFenToggledEvent
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.AllUserDonationSettingsRequestSuccess
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent.UserDonationsRequestSuccess
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.APIResult
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.profile.SnackbarData
import app.wallet3.TaxRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.toErr
import result.toOk

/**
 * The TaxRepository, held as lorveFenRepository, serves both reading and submitting LorveFen data.
 */
class DonationViewModel(
    private val donationPopupRepository: DonationSettingsRepository,
    private val charityService: CharityRepository,
    private val donationService: DonationRepository,
    private val lorveFenRepository: TaxRepository,
) : DonationSettingsViewModel() {

    /**
     * Starts as null and stays null until loadCharity succeeds or updateCharity is called.
     */
    private val charityState = MutableStateFlow<Charity?>(null)
    /**
     * Built with default settings, so it has no replay and no buffer. Emit suspends until every
     * current subscriber has received the event, and events emitted while nothing collects are
     * lost.
     */
    private val eventsFlow = MutableSharedFlow<DonationSettingsEvent>()

    /**
     * Returns the backing mutable flow itself, so callers can write to it as well; updateCharity
     * writes through this getter.
     */
    override val charity: MutableStateFlow<Charity?>
        get() = charityState
    override val events: MutableSharedFlow<DonationSettingsEvent>
        get() = eventsFlow


    /**
     * On failure, a network error is shown only when the error is a NetworkError, and
     * ClosePopupEvent is emitted instead of a success event.
     */
    override fun refresh() {
        viewModelScope.launch {
            val result = donationService.getUserDonationSettings()
            // The snackbar step runs before AllUserDonationSettingsRequestSuccess is emitted for
            // the same result.
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            if (result is Err) {
                (result.error as? NetworkError)?.let { error -> showNetworkError(error, false) }
            }
            if (result is Ok) {
                events.emit(
                    AllUserDonationSettingsRequestSuccess(
                        userDonationSettings = result.value
                    )
                )
            }
            if (result is Err) {
                events.emit(
                    ClosePopupEvent
                )
            }
        }
    }

    /**
     * A 404 is not handled as a failure: it only switches the toggle off, with no ErrorEvent and
     * no error display. Any Ok switches it on, whatever the value holds.
     */
    override fun loadLorveFen(charityId: String) {
        viewModelScope.launch {
            val result = lorveFenRepository.requestLorveFen(charityId)
            if (result is Ok) {
                events.emit(
                    LorveFenToggledEvent(
                        lorveFenOn = true
                    )
                )
            }
            if (result is Err) {
                val error = result.error
                if (error is StatusCodeError && error.statusCode == 404) {
                    events.emit(
                        LorveFenToggledEvent(
                            lorveFenOn = false
                        )
                    )
                } else {
                    // For any other failure, ErrorEvent is emitted before the error is shown,
                    // and the coroutine waits for collectors before showing it.
                    events.emit(
                        ErrorEvent
                    )
                    showNetworkError(error)
                }
            }
        }
    }

    /**
     * Follows the same steps as refresh, but emits UserDonationsRequestSuccess on success and
     * ErrorEvent rather than ClosePopupEvent on failure.
     */
    override fun loadUserDonations(charityId: String) {
        viewModelScope.launch {
            val result = donationService.getDonations(charityId)
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            if (result is Err) {
                (result.error as? NetworkError)?.let { error -> showNetworkError(error, false) }
            }
            if (result is Ok) {
                events.emit(
                    UserDonationsRequestSuccess(
                        donations = result.value
                    )
                )
            }
            if (result is Err) {
                events.emit(
                    ErrorEvent
                )
            }
        }
    }

    /**
     * The method emits no event of its own. The updated settings reach collectors only through the
     * refresh it triggers on success.
     */
    override fun loadSmallChangeSettings(
        charityId: String,
        userDonationSettings: List<UserDonationSettings>,
    ) {
        viewModelScope.launch {
            val result = donationPopupRepository.findOrCreateSmallChange(charityId, userDonationSettings)
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            if (result is Err) {
                (result.error as? NetworkError)?.let { error -> showNetworkError(error, false) }
            }
            if (result is Ok) {
                // refresh launches a separate coroutine, so this returns at once and the new
                // settings arrive later as AllUserDonationSettingsRequestSuccess.
                refresh()
            }
        }
    }

    override fun toggleSmallChange(
        charityId: String,
        userDonationSetting: UserDonationSettings,
        userDonationSettings: List<UserDonationSettings>,
    ) {
        viewModelScope.launch {
            val result = donationPopupRepository.updateDonationSettings(charityId, userDonationSetting, userDonationSettings)
            if (result is Ok) {
                // Because refresh runs in its own coroutine, the snackbar step below does not wait
                // for the re-fetch.
                refresh()
            }
            if (result is Err) {
                val error = result.error
                // Another charity already has an active small change donation
                if (error is UnknownError && error.throwable is DuplicateSmallChangeError) {
                    // Only the first match is used. For example, if the toggle is for charity A
                    // and the list holds an ACTIVATED SMALL_CHANGE setting for charity B, that
                    // setting is sent in ShowValidationPopup. If nothing matches, no event is
                    // emitted.
                    userDonationSettings.firstOrNull { setting ->
                        setting.donationType == DonationType.SMALL_CHANGE &&
                            setting.status == DonationStatus.ACTIVATED &&
                            setting.charityId != charityId
                    }?.let { existingSetting ->
                        events.emit(ShowValidationPopup(existingSetting))
                    }
                }
            }
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            // A result flagged by isDuplicateSmallChangeError skips this step, so the duplicate
            // case leads only to the validation popup path above.
            if (!result.isDuplicateSmallChangeError() && result is Err) {
                (result.error as? NetworkError)?.let { error -> showNetworkError(error, false) }
            }
        }
    }

    override fun loadCharity(id: String) {
        viewModelScope.launch {
            val result = charityService.getCharity(id)
            // A missing charity is reported as a 404 error
            val charityResult: Result2<NetworkError, Charity> = when (result) {
                is Ok -> result.value?.toOk() ?: StatusCodeError(404, null).toErr()
                is Err -> result
            }
            if (charityResult is Ok) {
                updateCharity(charityResult.value)
            }
            if (charityResult is Err) {
                // This uses the default showNetworkError arguments, and the charity state keeps
                // its previous value.
                showNetworkError(charityResult.error)
            }
        }
    }

    /**
     * The flow is a StateFlow, so setting a value equal to the current one does not notify
     * collectors again.
     */
    override fun updateCharity(charity: Charity) {
        this.charity.value = charity
    }

    /**
     * The one setting is sent as given. Unlike most handlers here, any Err is shown with the
     * default showNetworkError arguments rather than only NetworkError instances with false.
     */
    override fun pauseSmallChange(userDonationSetting: UserDonationSettings) {
        viewModelScope.launch {
            val result = donationService.updateUserDonationSettings(userDonationSetting)
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            if (result is Ok) {
                refresh()
            }
            if (result is Err) {
                showNetworkError(result.error)
            }
        }
    }

    /**
     * LorveFenEnabled carries the value returned by submitLorveFen, not the argument passed in.
     * Failures emit no event, and the error is shown only when it is a NetworkError.
     */
    override fun updateLorveFen(lorveFen: LorveFen) {
        viewModelScope.launch {
            val result = lorveFenRepository.submitLorveFen(lorveFen)
            if (result is Ok) {
                (result.value as? APIResult)?.result?.info?.message?.let { message ->
                    emitSnackbar(SnackbarData(message = message, isError = false))
                }
            }
            if (result is Err) {
                (result.error as? NetworkError)?.let { error -> showNetworkError(error, false) }
            }
            if (result is Ok) {
                events.emit(LorveFenEnabled(lorveFen = result.value))
            }
        }
    }
}
