/*
 * Declares the manage screen's contract. State gathers the raw inputs, and its defaults mean
 * nothing has loaded yet. ScreenState holds the rendered rows, and subclasses expose screenState
 * and refresh.
 */
package hr.vellenex.profile.manage

import app.profile.BaseViewModel
import app.wallet3.ActivationState
import app.wallet3.ToggleState
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.kyc.KycState
import kotlinx.coroutines.flow.StateFlow
import profile.menu.ProfileMenuItem

abstract class ManageViewModel : BaseViewModel() {

    data class ScreenState(
        val items: List<ProfileMenuItem>,
    )

    abstract val screenState: StateFlow<ScreenState>

    data class State(
        val shouldDisplayKycIncentive: Boolean = false,
        val shouldDisplayKycStatus: Boolean = false,
        val kycState: KycState? = null,
        val user: User? = null,
        val biometricChoice: ToggleState? = null,
        val sca: ActivationState? = null,
    )

    abstract fun refresh()
}
