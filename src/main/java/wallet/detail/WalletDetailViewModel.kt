/*
 * Loads the bank details of one wallet and exposes them as a single ScreenState stream. The first
 * state comes from the passed Wallet and the current user and is marked LOADING. Then init starts
 * loadWallet, which fetches the wallet by id and merges either the IBAN and BIC or a mapped error
 * into that state. onRetry repeats the same fetch.
 */
package wallet.detail

import app.profile.BaseViewModel
import app.result.Err
import app.result.Ok
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletDetailViewModel(
    private val wallet: Wallet,
    userRepository: UserSessionManager,
    private val walletRepository: WalletRepository
) : BaseViewModel() {
    data class ScreenState(
        val walletName: String,
        val walletBalance: String?,
        val beneficiary: String?,
        val iban: String?,
        val bic: String?,
        val errorMessage: String?,
        val state: LoadState
    )

    enum class LoadState {
        LOADED,
        LOADING,
        ERROR
    }

    /**
     * The beneficiary joins the first and last name with a space, so with no user it reads "null
     * null".
     */
    private val mutableState = MutableStateFlow(
        ScreenState(
            walletName = wallet.label.orEmpty(),
            walletBalance = wallet.balance?.format(),
            beneficiary = "${userRepository.getUser()?.firstName} ${userRepository.getUser()?.lastName}",
            iban = null,
            bic = null,
            errorMessage = null,
            LoadState.LOADING
        )
    )

    val stateFlow: StateFlow<ScreenState> = mutableState

    /**
     * The next state is built from the current value, so fields a copy leaves alone, such as an
     * earlier errorMessage, carry over.
     */
    private fun updateState(update: (ScreenState) -> ScreenState) {
        mutableState.value = update(mutableState.value)
    }

    init {
        loadWallet()
    }

    private fun loadWallet() {
        viewModelScope.launch {
            when (val result = walletRepository.getWallet(wallet.walletId)) {
                is Err -> {
                    showNetworkError(result.error)
                    updateState {
                        it.copy(
                            errorMessage = errorMapper.toMessage(result.error),
                            state = LoadState.ERROR
                        )
                    }
                }

                is Ok -> {
                    updateState {
                        it.copy(
                            iban = result.value.iban,
                            bic = result.value.bic,
                            state = LoadState.LOADED
                        )
                    }
                }
            }
        }
    }

    /**
     * The state is not set back to LOADING here, so it stays as it was until the new result
     * arrives.
     */
    fun onRetry() {
        loadWallet()
    }
}
