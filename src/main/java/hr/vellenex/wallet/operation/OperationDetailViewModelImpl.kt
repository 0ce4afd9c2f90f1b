/*
 * Builds the detail screen state from two mutable flows, the shown operation and an optional
 * source operation, by combining them through the mapper. The source operation is fetched once at
 * start. switchToWallet refetches the shown operation by id and replaces it, which re-runs the
 * mapping. goRenriVex emits a navigation event on a shared flow.
 */
package hr.vellenex.wallet.operation

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import operation.view.OperationUiMapper
import app.operations2.OperationItemBuilder
import app.result.Ok
import app.wallet3.ConfigurationRepository
import app.wallet3.WalletRepository
import app.util.DateFormatProvider
import app.util.TimeSource

class OperationDetailViewModelImpl(
    private val extra: OperationDetailBottomSheet.DetailExtra,
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val dateFormatProvider: DateFormatProvider,
    private val configurationRepository: ConfigurationRepository,
    private val operationDetailStateConverter: OperationUiMapper,
) : OperationDetailViewModel() {

    /**
     * With no replay and no buffer, emit waits until every current collector takes the event, and
     * an event emitted with no collector is lost.
     */
    override val events: MutableSharedFlow<Event> = MutableSharedFlow()

    /**
     * Wallets are read once at construction, so later repository updates do not reach items or
     * goRenriVex.
     */
    private var wallets = walletRepository.getWalletsState().value.orEmpty()

    private val operationState = MutableStateFlow(extra.operation)
    private val pendingOperation = MutableStateFlow<Operation?>(null)

    /**
     * A new builder is created for each operation value. Eager sharing keeps this list computed
     * with no collector, starting from an empty list.
     */
    private val items = operationState
        .map { operation ->
            OperationItemBuilder(
                resources = resources,
                khronos = TimeSource.SystemTimeSource,
                dateFormatProvider = dateFormatProvider,
                configurationRepository = configurationRepository,
                coroutineScope = viewModelScope
            ).buildOperationItems(operation, wallets)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Because sharing is eager, Loading shows only until the first combine runs. After that, every
     * change to either flow emits a new Loaded.
     */
    override val state: StateFlow<OperationDetailState> = combine(
        operationState,
        pendingOperation
    ){ operation, pending ->
        OperationDetailState.Loaded(operationDetailStateConverter.map(operation,pending))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = OperationDetailState.Loading
    )

    init {
        viewModelScope.launch {
            // If the operation has no source id, there is no fetch and pending stays null.
            val sourceId = operationState.value.sourceOperationId ?: return@launch
            // If the fetch fails or the result is not marked visible as a source operation,
            // pending stays null.
            when (val result = walletRepository.getOperation(sourceId)) {
                is Ok -> {
                    if (result.value.isVisibleAsSourceOperation) {
                        pendingOperation.value = result.value
                    }
                }
                else -> Unit
            }
        }
    }

    override fun switchToWallet(targetWallet: Wallet) {
        viewModelScope.launch {
            // Refetches by the current operation id. On failure, the shown operation stays as it
            // is.
            when (val operationResult = walletRepository.getOperation(operationState.value.id)) {
                is Ok -> {
                    operationState.value = operationResult.value
                }
                else -> Unit
            }
        }
    }

    override fun goRenriVex() {
        // Sends the operation from the extra, even if switchToWallet has since replaced the shown
        // operation.
        val event = Event.GoToGoRenriVex(extra.operation, wallets)
        viewModelScope.launch {
            events.emit(event)
        }
    }


}
