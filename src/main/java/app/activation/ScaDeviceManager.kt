/*
 * Drives a soft-token client through device activation, transaction sealing and background
 * synchronization, and exposes the outcome as an ActivationState flow. After client steps,
 * updateActivationState recomputes the state from the client and writes the client's data back to
 * ActivationCodeStore. The create factory configures the client and loads stored data before the
 * manager is built. init then computes the state and launches one synchronization on the manager's
 * own IO scope. Client errors reach callers as SCAError through ErrorMapper.
 */
package app.activation

import app.logging.Logger
import app.remote.ZendeskRepository
import app.result.Result2
import app.result.map
import app.result.mapError
import app.result.onFailure
import app.result.onSuccess
import app.result.then
import app.result.toErr
import app.result.toOk
import app.server.SoftTokenClient
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.TransactionAction
import app.wallet3.TransactionSealing
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.SCAError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class ScaDeviceManager(
    private val iw: SoftTokenClient,
    private val storage: ActivationCodeStore,
    private val authenticationService: ZendeskRepository,
    private val deviceName: String,
    private val logger: ActivationLogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CardActionController {


    /**
     * SupervisorJob keeps a failed child, such as the sync launched from init, from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private val status = MutableStateFlow(ActivationState.UNKNOWN)
    /**
     * Returns status itself, so state and status are one object.
     */
    override val state: MutableStateFlow<ActivationState>
        get() = status

    init {
        // Must run before synchronize is launched: synchronize skips its work unless state is
        // ACTIVATED, and state stays UNKNOWN until this call.
        updateActivationState()
        scope.launch { synchronize() }
    }

    override fun reset() {
        // Clearing first means the client is reloaded from the emptied store, and the state is
        // then recomputed from that.
        storage.clear()
        iw.loadData(storage.getData())
        updateActivationState()
    }

    override suspend fun requestNewCode(): Result2<NetworkError, Unit> =
        authenticationService.requestActivationCode()

    override suspend fun handleAction(action: TransactionAction): Result2<SCAError, TransactionSealing> =
        withContext(Dispatchers.IO) {
            val identifier = action.identifier
            iw.requestSeal(0)
                .toActionResult()
                .also {
                    // The also blocks run whether the step succeeded or failed, so state and
                    // storage are refreshed after every client call.
                    updateActivationState()
                }
                .then {
                    iw.seal(0, "", identifier).toActionResult()
                }
                .also {
                    updateActivationState()
                }
                .then {
                    // The seal step counts as done when one of the two lowest status bits is set
                    if ((iw.sealStatus and 3L) != 0L) Unit.toOk() else ActivationError.OTHER.toErr()
                }
                .also {
                    updateActivationState()
                }
                .then { iw.otp.toOk() }
                .also {
                    updateActivationState()
                }
                .mapError(ErrorMapper::toScaError)
                .map { TransactionSealing(it, identifier) }
                .onFailure {
                    Logger.error("Seal failed to be generated for action $action . The error is $it")
                }
        }

    override suspend fun activateCard(activationCode: String): Result2<SCAError, Unit> =
        withContext(Dispatchers.IO) {
            iw.requestActivation(activationCode)
                .toActionResult()
                .then {
                    iw.activate(
                        activationCode,
                        "",
                        deviceName
                    ).toActionResult()
                }
                .mapError(ErrorMapper::toScaError)
                .also {
                    // Runs once, after the whole chain, so a failed activation still refreshes
                    // state and storage.
                    updateActivationState()
                }
        }

    private fun updateActivationState() {
        // ACTIVATED only when iw.isBlocked converts to 1; for example, 1 gives ACTIVATED and 0
        // gives NOT_ACTIVATED. This never sets UNKNOWN.
        state.value =
            when (ErrorMapper.isActivated(iw.isBlocked.toInt())) {
                true -> ActivationState.ACTIVATED
                false -> ActivationState.NOT_ACTIVATED
            }

        // Storage is written only when the client reports a nonzero slotCount; with zero slots the
        // stored data is left as it was.
        if (iw.slotCount != 0L)
            storage.setData(iw.StorageDataGet())
    }

    private suspend fun synchronize() {
        withContext(ioDispatcher) {
            if (state.value != ActivationState.ACTIVATED) {
                Logger.debug("Device is not activated, no need to synchronize")
                return@withContext
            }

            iw.startSynchro()
                .toActionResult()
                .also {
                    updateActivationState()
                }
                .then { iw.synchronize(null).toActionResult() }
                .also {
                    updateActivationState()
                }.onSuccess {
                    logger.onSynchronizeSuccess()
                }.onFailure {
                    logger.onSynchronizeFailure(it)
                }
        }
    }

    companion object {
        fun create(
            androidId: String,
            server: String,
            hostVersion: String,
            wsTimeoutInMs: Long,
            mAccessId: String,
            storage: ActivationCodeStore,
            authenticationService: ZendeskRepository,
            deviceName: String,
            logger: ActivationLogger
        ) =
            SoftTokenClient()
                .also {
                    it.setIdentity(androidId, "Acme-Data")
                    it.serverUrl = server
                    it.userAgent = hostVersion
                    it.timeout = wsTimeoutInMs
                }
                .also {
                    it.serial = mAccessId
                }
                .also {
                    // Stored data is loaded before the manager is built, because the constructor
                    // reads the client's status and may synchronize at once.
                    it.loadData(storage.getData())
                }
                .let {
                    ScaDeviceManager(
                        it,
                        storage,
                        authenticationService,
                        deviceName,
                        logger
                    )
                }
    }
}
