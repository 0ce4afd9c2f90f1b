/*
 * Serves a paged list of refund requests for one benefit type and wallet, and handles the selected
 * request and the refund action. The Pager makes a new paging source each time the data is
 * invalidated. The latest source is kept in a field, so refreshPages and a successful
 * requestRefund can invalidate it and reload the list. The selection, the loading flag and the
 * one-off UI events are flows that the screen observes.
 */
package app.refunds

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.logging.TaggedLogger
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import actionsmenu.ToastType
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.BenefitRefundService

class DefaultRefundViewModel(
    private val repository: BenefitRefundService,
    private val benefitType: BenefitRefundService.BenefitRefundType,
    val wallet: Wallet,
    private val resources: Resources,
    private val logger: TaggedLogger
) : RefundViewModel() {

    companion object {
        /**
         * Each page, including the first, loads 20 items. Placeholders are enabled, so the list
         * may show empty slots for items that are not loaded yet.
         */
        private val pagingConfig = PagingConfig(
            pageSize = 20,
            enablePlaceholders = true,
            initialLoadSize = 20
        )
    }

    /**
     * This is set only when the Pager creates a source, which happens once pagedData is collected.
     * Calling refreshPages or requestRefund before that throws, because the field is
     * uninitialized.
     */
    private lateinit var source: RefundRequestPagingSource

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so collecting the flow again does not
     * reload from the start.
     */
    override val pagedData: Flow<PagingData<RefundListItem>> =
        Pager(pagingConfig) {
            RefundRequestPagingSource(repository, benefitType, wallet, logger).apply {
                // keeps the latest source so it can be invalidated later
                source = this
            }
        }.flow.cachedIn(viewModelScope)

    override val loading = MutableStateFlow(false)
    override val selectedRequest = MutableStateFlow<BenefitRefundRequest?>(null)

    override fun refreshPages() {
        source.invalidate()
    }

    override fun clearSelection() {
        selectedRequest.value = null
    }

    /**
     * The passed request is shown at once, and its fetched details replace it afterwards. If
     * clearSelection runs during the fetch, the value is null and the cleared state is kept. If
     * the fetch fails, the passed request stays selected.
     */
    override fun refreshRequest(request: BenefitRefundRequest) {
        viewModelScope.launch {
            selectedRequest.value = request
            when (val result = repository.requestRefund(benefitType, wallet.walletId, request.id)) {
                is Ok -> {
                    // only replaces the selection while one is still present
                    if (selectedRequest.value != null) {
                        selectedRequest.value = result.value
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * On success, the returned request replaces the selection and the list reloads. loading is
     * reset after either result.
     */
    override fun requestRefund(request: BenefitRefundRequest) {
        viewModelScope.launch {
            loading.value = true
            when (val result = repository.updateRefundRequest(benefitType, request)) {
                is Ok -> {
                    selectedRequest.value = result.value
                    source.invalidate()
                    events.tryEmit(
                        Event.ShowMessage(
                            message = resources.getString(StringResources.ResourceIds.refundRequestSent),
                            type = ToastType.Success
                        )
                    )
                }

                is Err -> events.tryEmit(
                    Event.ShowMessage(
                        message = errorMapper.toMessage(result.error),
                        type = ToastType.Failure
                    )
                )
            }
            loading.value = false
        }
    }

    override fun openUrl(url: String) {
        events.tryEmit(RefundViewModel.Event.OpenUrl(url))
    }

    override fun dismiss() {
        events.tryEmit(Event.Dismiss)
    }

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never fails. A slow collector receives
     * only the newest pending event, and events sent while nothing collects are lost.
     */
    override val events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
