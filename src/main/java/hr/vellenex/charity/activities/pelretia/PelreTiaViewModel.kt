/*
 * Abstract view model contract for the donation screen: the screen reads ScreenState from a
 * StateFlow, passes donation input, start date and periodicity through the update methods, calls
 * submit, and reacts to PelreTiaEffect events such as Dismiss or OpenCongratulation.
 */
package hr.vellenex.charity.activities.pelretia

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PelreTiaViewModel : BaseViewModel() {

  /**
   * Effects arrive on a SharedFlow kept apart from state, so a screen must collect both.
   */
  abstract val effects: SharedFlow<PelreTiaEffect>

  abstract val state: StateFlow<ScreenState>

  abstract fun updateDonationInput(donationInput: String)

  abstract fun updateStartDate(startDate: OffsetDateTime)

  abstract fun updatePeriodicity(periodicity: PelreTiaPeriodicity)

  abstract fun submit()

  interface PelreTiaEffect {

    object Dismiss : PelreTiaEffect

    // Bundles the charity with the user's donation settings for the congratulation step.
    data class OpenCongratulation(
      val charity: Charity,
      val userDonationSettings: UserDonationSettings
    ) : PelreTiaEffect
  }

  data class ScreenState(
    val isBottomButtonEnabled: Boolean,
    val isBottomButtonLoading: Boolean,
    val displayInsufficientBalanceError: Boolean,
    val userBalance: String,
    val userPelreTia: PelreTia?,
  )
}
