/*
 * Runs a wallet onboarding screen whose state is a single MutableStateFlow of ScreenState,
 * starting on WALLET_OPENING with the bottom modal hidden and no CGPS URL. At start it asks the
 * CGPS service to dismiss and, if that succeeds, loads the WALLET CGPS URL into the state.
 * onWalletActivated moves to WALLET_MIGRATING, and migrateWallet finds the CURRENCY wallet,
 * migrates it, shows a 1500 ms snackbar and then closes. Each user step and network outcome is
 * reported to the MigrationObserver.
 */
package hr.vellenex.wallet.onboarding.mireza

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.wallet3.WalletRepository
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import res.R
import app.result.Err
import app.result.Ok
import app.profile.SnackbarData

class MireZaViewModel(
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val logger: MigrationObserver,
) : CurrencyWalletMigrationViewModel() {

    private val uiState = MutableStateFlow(
        ScreenState(
            page = Page.WALLET_OPENING,
            bottomModalIsVisible = false,
            walletCgpsUrl = null,
        ),
    )

    init {
        viewModelScope.launch {
            val dismissResult = cgpsService.dismissCgps()
            // The URL is loaded only when dismissal returns Ok, but ModalDisplayed is logged
            // either way.
            if (dismissResult is Ok) {
                screenState.value = screenState.value.copy(
                    walletCgpsUrl = cgpsService.loadCgpsUrl(CgpsType.WALLET)
                )
            }
            logger.onStateChanged(MigrationObserver.MigrationEvent.ModalDisplayed)
        }
    }

    override fun migrateWallet() {
            viewModelScope.launch {
                logger.onStateChanged(MigrationObserver.MigrationEvent.NetworkCallStarted)
                val walletsResult = walletRepository.getWallets()
                // A failed wallet fetch ends here with no snackbar, no close and no success or
                // error event after NetworkCallStarted.
                if (walletsResult !is Ok) return@launch
                val walletId: String? = walletsResult.value
                    .firstOrNull { it.walletType == WalletType.CURRENCY }
                    ?.let { it.walletId }
                when (val migrationResult = walletRepository.migrateWallet(walletId ?: "")) {
                    is Ok -> {
                        logger.onStateChanged(MigrationObserver.MigrationEvent.NetworkCallSuccess)
                        emitSnackbar(
                            SnackbarData(
                                resources.getString(R.string.wallet_activation_success),
                                durationInMs = 1500L,
                            )
                        )
                        // Waiting the same 1500 ms as the snackbar keeps the screen open until the
                        // message has run before close is called.
                        delay(1500L)
                        // Success closes with -1, while the error and cancel paths close with 0.
                        close(-1)
                    }
                    is Err -> {
                        logger.onStateChanged(MigrationObserver.MigrationEvent.NetworkCallError)
                        emitSnackbar(
                            SnackbarData(
                                errorMapper.toMessage(migrationResult.error),
                                isError = true,
                                durationInMs = 1500L,
                            )
                        )
                        delay(1500L)
                        close(0)
                    }
                }
            }
    }

    override fun onBackPressed() {
        // Back toggles the modal, so pressing it twice shows and then hides it again.
        screenState.value = screenState.value.copy(bottomModalIsVisible = !screenState.value.bottomModalIsVisible)
    }

    override fun onCancelClicked() {
        // close runs before ModalDismiss is logged, so the event follows the close request.
        close(0)
        logger.onStateChanged(MigrationObserver.MigrationEvent.ModalDismiss)
    }

    override fun onValidateModal() {
        screenState.value = screenState.value.copy(bottomModalIsVisible = false)
    }

    override fun onWalletActivated() {
        logger.onStateChanged(MigrationObserver.MigrationEvent.GoToStepTwoTapped)
        screenState.value = screenState.value.copy(
        page = Page.WALLET_MIGRATING,
        )
    }

    /**
     * Returns the same uiState instance, so writes through screenState change the private flow.
     */
    override val screenState: MutableStateFlow<ScreenState>
        get() = uiState
}
