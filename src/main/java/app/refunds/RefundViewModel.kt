package app.refunds

import androidx.paging.PagingData
import app.profile.BaseViewModel
import actionsmenu.ToastType
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract for the refund list screen: paged requests, a loading flag, the selected request and
 * one-off UI events.
 */
abstract class RefundViewModel : BaseViewModel() {
    /**
     * Emits paged data
     */
    abstract val pagedData: Flow<PagingData<RefundListItem>>

    /**
     * Emits when loading state changes
     */
    abstract val loading: StateFlow<Boolean>

    /**
     * Emits selected request
     */
    abstract val selectedRequest: StateFlow<BenefitRefundRequest?>

    /**
     * Emits various events as specified by [Event]
     */
    abstract val events: SharedFlow<Event>

    /**
     * Refreshes data pagination
     */
    abstract fun refreshPages()

    /**
     * Clears currently [selectedRequest]
     */
    abstract fun clearSelection()

    /**
     * Selects [request] and replaces it with its latest details
     */
    abstract fun refreshRequest(request: BenefitRefundRequest)

    /**
     * Request refund item
     */
    abstract fun requestRefund(request: BenefitRefundRequest)

    /**
     * Open url
     */
    abstract fun openUrl(url: String)

    /**
     * Dismiss screen
     */
    abstract fun dismiss()

    /**
     * One-off UI actions. They are emitted through [events] rather than held as state, so they are
     * not replayed.
     */
    sealed class Event {
        object Dismiss : Event()

        class OpenUrl(val url: String) : Event()

        class ShowMessage(val message: String, val type: ToastType) : Event()
    }
}
