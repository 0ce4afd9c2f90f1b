package hr.vellenex.kyc

import androidx.annotation.StringRes

/**
 * Definitions of possible KYC screens
 */
sealed interface KycScreenState {

    /**
     * No screen is shown
     */
    data object NoScreen : KycScreenState

    /**
     * Personal data screen and form
     */
    data class KycForm(
        val isLoading: Boolean,
    ) : KycScreenState

    /**
     * Showing pending incentive screen
     */
    data object IncentivePending : KycScreenState

    /**
     * Showing result screen for kyc
     */
    data object ResultKycLive : KycScreenState

    /**
     * Showing text for incentive
     */
    data class Incentive(
        @StringRes val description: Int,
    ) : KycScreenState
}
