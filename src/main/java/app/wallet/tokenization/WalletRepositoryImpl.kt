/*
 * Implements WalletRepository on top of a TapAndPayClient. The wallet ID and enablement flows are
 * built once per instance and shared by every caller. Each add-state request instead starts a new
 * one-shot lookup.
 */
package app.wallet.tokenization

import app.logging.TaggedLogger
import app.result.Err
import app.result.getOr
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import nfc.NfcChecker
import app.wallet3.ConfigurationRepository
import app.wallet3.UserSessionManager
import com.google.android.gms.tapandpay.TapAndPayClient

internal class WalletRepositoryImpl(
    private val tapAndPayClient: TapAndPayClient,
    private val nfcAvailabilityChecker: NfcChecker,
    private val logger: TaggedLogger,
    configurationRepository: ConfigurationRepository,
    userRepository: UserSessionManager
) : WalletRepository {

    private val deviceIds = tapAndPayClient.activeWalletIds()

    /**
     * Enabled only when NFC is available, the user's xPayEnable is true and googlePayEnabled is
     * true; a null user or configuration yields false. NFC is rechecked only when either upstream
     * flow emits.
     */
    private val walletEnabled = combine(
        userRepository.observeUser(),
        configurationRepository.configurationFlow
    ) { user, configuration ->
        nfcAvailabilityChecker.isAvailable() && user?.xPayEnable == true && configuration?.googlePayEnabled == true
    }

    override fun observeAddState(lunchrCard: LunchrCard) = flow {
        val result = tapAndPayClient.isCardTokenized(lunchrCard)
        if (result is Err) logger.debug("googlepay_get_card_status_failed", result.error)
        // Only a value resolving to true yields Added; every other outcome emits CanAdd. The flow
        // emits once, then completes.
        emit(if (result.getOr(false) == true) AddToWalletState.Added else AddToWalletState.CanAdd)
    }

    override fun observeWalletEnabled() = walletEnabled

    override fun observeDeviceId() = deviceIds
}
