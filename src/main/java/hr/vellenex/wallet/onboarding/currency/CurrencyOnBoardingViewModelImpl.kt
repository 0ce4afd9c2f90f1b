/*
 * Implements the currency onboarding view model. Checkbox changes toggle buttonEnabled. Submitting
 * sets isLoading, syncs wallets through the repository on viewModelScope, and then emits Completed
 * on success or shows a network error on failure. isLoading is cleared after the sync in either
 * outcome.
 */
package hr.vellenex.wallet.onboarding.currency

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import app.wallet3.WalletRepository
import app.result.Err
import app.result.Ok
import app.util.DateFormatProvider

internal class CurrencyOnBoardingViewModelImpl(
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    private val walletRepository: WalletRepository,
) : CurrencyOnBoardingViewModel() {
    override val events: LiveData<NavigationEvent>
        get() = mutableEvents
    /**
     * Backing store for events. Because it is LiveData, the last Completed value stays held and is
     * delivered again to any new observer.
     */
    private val mutableEvents = MutableLiveData<NavigationEvent>()
    override val state = MutableStateFlow(ScreenState.initial)

    private fun updateState(update: ScreenState.() -> ScreenState) {
        // Applies the lambda to the current value and stores the result. For example,
        // copy(buttonEnabled = true) leaves isLoading unchanged.
        state.value = state.value.update()
    }

    // Falls back to the CGPS service when no currency wallet provides one.
    override suspend fun getWalletId(): String {
        // Takes the first wallet whose type is CURRENCY. The fallback is used if the wallet list
        // is null, if there is no match, or if the matching wallet has a null cgpsUrl.
        return walletRepository.getWalletsState().value
            ?.firstOrNull { it.walletType == WalletType.CURRENCY }
            ?.cgpsUrl ?: cgpsService.loadCgpsUrl(CgpsType.WALLET)
    }

    override fun onCheckedChanged(isChecked: Boolean) {
        updateState {
            copy(buttonEnabled = isChecked)
        }
    }

    override fun onIgnoredAction() {
        Logger.log("Currency OnBoarding - Ignored")
    }

    override fun onSubmit() {
        updateState { copy(isLoading = true) }

        viewModelScope.launch {
            val result = walletRepository.syncWallets()

            if (result is Ok) {
                mutableEvents.value = NavigationEvent.Completed
                Logger.log("Currency OnBoarding - Validated CGPS")
            }

            when (result) {
                is Ok -> {
                }
                is Err -> {
                    (result.error as? NetworkError)?.let { showNetworkError(it, false) }
                }
            }
            updateState { copy(isLoading = false) }
        }
    }
}
