/*
 * Exposes an incognito toggle's screen state, backed by the mate repository. On creation it
 * refreshes the mate and keeps isIncognito in step with the observed privacy status. A toggle only
 * sets isLoading and sends the request, so isIncognito changes once the repository emits the new
 * mate.
 */
package hr.vellenex.profile.user.incognito

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.mate.MatePrivacyStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.MateRepository
import app.result.Err
import app.result.Ok
import app.result.Result2

class IncognitoViewModel(
    private val repository: MateRepository,
) : IncognitoBaseViewModel() {
    override val screenStateFlow: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState())

    init {
        viewModelScope.launch {
            repository.refreshMate().handleResult()
        }

        viewModelScope.launch {
            // A null mate or privacy maps to false, so isIncognito reads as not anonymous until a
            // mate with ANONYMOUS status arrives.
            repository.observeMate()
                .map { it?.privacy?.matePrivacyStatus == MatePrivacyStatus.ANONYMOUS }
                .collect { isAnonymous -> screenStateFlow.update { it.copy(isIncognito = isAnonymous) } }
        }
    }

    override fun onIncognitoStatusChanged(incognito: Boolean) {
        // isIncognito is left unchanged here, and handleResult clears isLoading when setAnonymous
        // returns.
        screenStateFlow.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            repository.setAnonymous(incognito).handleResult()
        }
    }

    // Loading ends whether the request succeeded or failed.
    private fun Result2<NetworkError, Unit>.handleResult(): Result2<NetworkError, Unit> {
        if (this is Ok) {
            screenStateFlow.update { it.copy(isLoading = false) }
        }
        if (this is Err) {
            screenStateFlow.update { it.copy(isLoading = false) }
        }
        return this
    }
}
