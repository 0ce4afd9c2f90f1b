/*
 * Turns a raw access and refresh token into a timestamped token object, hands it to the auth
 * service, and then emits Home for the screen to navigate.
 */
package hr.vellenex.landing

import androidx.lifecycle.viewModelScope
import util.date.toEpochMillis
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.wallet3.AuthService
import app.util.TimeSource

public class LandingViewModelImpl(
    private val khronos: TimeSource,
    private val authenticationRepository: AuthService,
) : LandingViewModel() {

    /**
     * Replays the latest event, so Home still reaches a collector that subscribes after it is emitted.
     */
    override val events = MutableSharedFlow<LandingViewModel.NavigationEvent>(replay = 1)


    override fun saveSession(jwt: String, refreshToken: String) {
        // Both times are in whole seconds after integer division, so a reading of 5,999 ms becomes
        // 5 s.
        val nowMillis = khronos.offsetDateTime().toEpochMillis()
        val liveLunchToken = OAuthAccess(
            accessToken = jwt,
            refreshToken = refreshToken,
            expiresInSeconds = TOKEN_LIFETIME_MILLIS / 1000,
            createdAtSeconds = nowMillis / 1000
        )

        // Home is emitted only after the fetch returns; if it throws, the coroutine stops and no
        // event is sent.
        viewModelScope.launch {
            authenticationRepository.fetchConfigAndUserInfo(liveLunchToken)
            events.emit(LandingViewModel.NavigationEvent.Home)
        }
    }

    private companion object {
        /**
         * Divided by 1000, this becomes an expiresInSeconds value of 20.
         */
        const val TOKEN_LIFETIME_MILLIS = 20000L
    }
}
