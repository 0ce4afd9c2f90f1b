package app.payments.operations

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.p2p.answer.PaymentAnswer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.wallet3.KycService
import app.wallet3.OperationRequestRepository
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentVerifier
import app.wallet3.WalletRepository
import app.result.Err
import app.result.Ok

/**
 * Keeps the raw OperationsState privately and publishes only its converted form as uiState.
 */
class OperationsViewModelImpl(
    private val converter: ScreenStateConverter,
    private val walletRepository: WalletRepository,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val operationRequestRepository: OperationRequestRepository,
    private val paymentRepository: PaymentVerifier,
    private val kycRepository: KycService,
    private val ioDispatcher: CoroutineDispatcher
) : OperationsViewModel() {
    private var screenState = OperationsState(false, null, null, null)
    private var canLoadMore = true
    private var currentCursor: String? = null
    private var isLoadingMore = false

    private val stateFlow = MutableStateFlow(converter.toUiState(screenState))
    override val uiState: MutableStateFlow<OperationsUiState> get() = stateFlow

    init {
        onRefresh()
        // Request updates change screenState without pushing to uiState, so they show up with the
        // next pushed update.
        operationRequestRepository.operationRequests
            .onEach { updateState { copy(operationRequests = it) } }
            .launchIn(viewModelScope)
    }

    override fun cancelPaymentRequest(id: String) {
        viewModelScope.launch {
            when (val result = paymentRequestRepository.cancelPaymentRequest(id)) {
                is Ok -> onRefresh()
                is Err -> showNetworkError(result.error)
            }
        }
    }

    override fun declinePaymentRequest(reason: String, id: String) {
        // Verification runs on ioDispatcher, and an Err leaves the list unchanged.
        viewModelScope.launch {
            val answer = PaymentAnswer(declinedReason = reason)
            if (withContext(ioDispatcher) { paymentRepository.verifyPaymentAnswer(answer, id) } is Ok) {
                onRefresh()
            }
        }
    }

    override fun notifyPaymentRequest(id: String) {
        viewModelScope.launch {
            when (val result = paymentRequestRepository.notifyPaymentRequest(id)) {
                is Ok -> onRefresh()
                is Err -> showNetworkError(result.error)
            }
        }
    }

    override fun onRefresh() {
        // Resetting the cursor makes the refresh load start from the first page.
        canLoadMore = true
        currentCursor = null
        refreshKyc()
        loadOperations(true)
    }

    private fun refreshKyc() = viewModelScope.launch {
        kycRepository.refreshKyc()
    }

    override fun onLastVisibleItemChanged(lastPositionVisible: Int) {
        // Counts the items left below the last visible one, e.g. 20 loaded with position 13
        // visible gives 7, which triggers a load.
        val lastVisibilityIndexOnFront = uiState.value.items.size - lastPositionVisible
        // isLoadingMore stops overlapping page loads while scrolling, but onRefresh does not check
        // it.
        if (!isLoadingMore && lastVisibilityIndexOnFront <= LOOKAHEAD && canLoadMore) {
            loadOperations()
        }
    }

    private fun loadOperations(refresh: Boolean = false) {
        viewModelScope.launch {
            isLoadingMore = true
            updateState(true) {
                copy(isFetching = true)
            }

            if (refresh) {
                val result = operationRequestRepository.flushOperations()
                // A failed flush shows the error but the first page is still requested.
                if (result is Err) {
                    showNetworkError(result.error)
                }
            }

            // A null cursor requests the first page of 15 operations.
            when (val result = walletRepository.getLastOperations(currentCursor, 15)) {
                is Ok -> {
                    val page = result.value
                    val requestOperations: MutableList<Operation> = if (refresh) {
                        arrayListOf()
                    } else {
                        screenState.operations.orEmpty().toMutableList() //Append to already fetched operations
                    }
                    requestOperations.addAll(page.items)
                    // Suspends until the KYC flow emits a state.
                    val kycState = kycRepository.observeKycState().first()
                    updateState(true) {
                        copy(
                            isFetching = false,
                            operations = requestOperations,
                            kycState = kycState
                        )
                    }
                    // Paging only advances on success, so after an error the next scroll asks for
                    // the same cursor again.
                    canLoadMore = page.hasNextItems
                    currentCursor = page.nextCursor
                }
                is Err -> {
                    updateState(true) {
                        copy(isFetching = false)
                    }
                    showNetworkError(result.error)
                }
            }
            // Cleared after both branches so paging can resume after an error.
            isLoadingMore = false
        }
    }


    private fun updateState(updateScreenState: Boolean = false, update: OperationsState.() -> OperationsState) {
        screenState = screenState.update()
        if (updateScreenState) {
            uiState.value = converter.toUiState(screenState)
        }
    }

    companion object {
        private const val LOOKAHEAD = 7
    }
}
