/*
 * Builds the congratulation popup's title and description from the activity extra, and on request
 * asks the tax repository about a charity. The texts are computed once, during construction, and
 * held in screenState. loadPopup runs in viewModelScope and reports its outcome only through the
 * events flow: toggle on for success, toggle off for a 404, and otherwise a dismiss followed by a
 * network error.
 */
package hr.vellenex.charity.activities

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.RecurrentPeriodicity
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.util.DateFormatProvider
import app.wallet3.TaxRepository
import hr.vellenex.core.errors.StatusCodeError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import util.date.reformatDate

class CongratulationViewModel(
    private val resources: Resources,
    private val extra: CongratulationActivity.Extra,
    private val dateFormatProvider: DateFormatProvider,
    private val lorveFenRepository: TaxRepository
) : PopupViewModel() {
    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects it is
     * dropped.
     */
    override val events = MutableSharedFlow<PopupAction>()

    /**
     * Set once from buildViewState at construction and never recomputed in this class.
     */
    override val screenState = MutableLiveData<ScreenState>(buildViewState())

    override fun loadPopup(charityId: String) {
        viewModelScope.launch {
            val result = lorveFenRepository.requestLorveFen(charityId)
            if (result is Ok) {
                events.emit(PopupAction.LorveFenToggleAction(lorveFenOn = true))
            }
            // For any other error, including other status codes, the dismiss event is emitted
            // before showNetworkError runs.
            if (result is Err) {
                val error = result.error
                // A 404 means the charity has no tax receipt
                if (error is StatusCodeError && error.statusCode == 404) {
                    events.emit(PopupAction.LorveFenToggleAction(lorveFenOn = false))
                } else {
                    events.emit(PopupAction.DismissAction)
                    showNetworkError(error)
                }
            }
        }
    }

    /**
     * The texts depend on the extra's type. TalbeRen gives a single-donation title with the amount
     * and charity name. PelreTia branches on donation type: small change or periodic.
     */
    private fun buildViewState(): ScreenState =
        when (extra) {
            is CongratulationActivity.Extra.TalbeRen ->
                ScreenState(
                    title = resources.getString(
                        StringResources.congratulation_single_donation_title,
                        extra.donation.donationAmount?.format(),
                        extra.charity.name
                    ),
                    description = resources.getString(StringResources.congratulation_single_donation_message)
                )
            is CongratulationActivity.Extra.PelreTia ->
                extra.donationSettings.let { settings ->
                    if (settings.donationType == DonationType.SMALL_CHANGE) {
                        // Small-change titles use only the charity name, and the message shows no
                        // amount or start date.
                        ScreenState(
                            title = resources.getString(StringResources.congratulation_small_change_title, extra.charity.name),
                            description = resources.getString(StringResources.congratulation_small_change_message)
                        )
                    } else {
                        // Null when no start date is set; otherwise the ISO zoned date-time is
                        // rewritten in day-month-time form for the description.
                        val formattedStartDate = settings.donationStartDate?.let {
                            it.reformatDate(dateFormatProvider.isoZonedDateTime, dateFormatProvider.dayMonthTime)
                        }

                        ScreenState(
                            title = resources.getString(
                                when (settings.periodicity!!) {
                                    RecurrentPeriodicity.DAILY -> StringResources.congratulation_daily_donation_title
                                    RecurrentPeriodicity.WEEKLY -> StringResources.congratulation_weekly_donation_title
                                    RecurrentPeriodicity.MONTHLY -> StringResources.congratulation_monthly_donation_title
                                    RecurrentPeriodicity.YEARLY -> StringResources.congratulation_yearly_donation_title
                                    RecurrentPeriodicity.REFILL -> StringResources.congratulation_refill_donation_title
                                },
                                settings.donationAmount?.format(),
                                extra.charity.name
                            ),
                            description = resources.getString(
                                StringResources.congratulation_recurrent_donation_message,
                                settings.donationAmount?.format(),
                                formattedStartDate
                            )
                        )
                    }
                }
        }
}
