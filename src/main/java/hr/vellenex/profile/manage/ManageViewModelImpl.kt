/*
 * Combines six repository flows into a State on each emission, maps it through ManageStateMapper,
 * and keeps the result in a StateFlow that starts eagerly in viewModelScope.
 */
package hr.vellenex.profile.manage

import androidx.lifecycle.viewModelScope
import common.combine6
import app.wallet3.CardActionController
import app.wallet3.KycService
import app.wallet3.UserSessionManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal class ManageViewModelImpl(
    converter: ManageStateMapper,
    kycRepository: KycService,
    scaRepository: CardActionController,
    private val userRepository: UserSessionManager,
) : ManageViewModel() {

    /**
     * Before every source has emitted, the value is the mapping of a default State, which has no
     * KYC row and no SCA row.
     */
    override val screenState: StateFlow<ScreenState> = combine6(
        kycRepository.observeKycState(),
        kycRepository.isKycRequired,
        kycRepository.isVerified,
        userRepository.observeUser(),
        userRepository.getSharingChoice(),
        scaRepository.state,
    ) { kycState, shouldDisplayKycIncentive, shouldDisplayKycStatus, user, biometricChoice, sca ->
        converter.toScreenState(
            State(shouldDisplayKycIncentive, shouldDisplayKycStatus, kycState, user, biometricChoice, sca),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, State().let(converter::toScreenState))

    /**
     * Only asks the session manager to start a session.
     */
    override fun refresh() {
        userRepository.startSession()
    }
}
