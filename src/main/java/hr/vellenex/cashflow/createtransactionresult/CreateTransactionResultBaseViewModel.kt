/*
 * Declares the contract a transaction result screen binds to: a state flow carrying the
 * ScreenState to render, a shared flow of one-off events, and the continue and close actions the
 * screen calls back into.
 */
package hr.vellenex.cashflow.createtransactionresult

import app.profile.BaseViewModel
import app.analytics.ImageSource
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CreateTransactionResultBaseViewModel : BaseViewModel() {
    abstract val screenState: StateFlow<ScreenState>
    abstract val events: SharedFlow<Event2>

    abstract fun onContinueClicked()

    interface Event2 {
        object CloseRequested : Event2
    }

    data class ScreenState(
        val avatar: ImageSource,
        val isSubIconVisible: Boolean,
        val title: String?,
        val description: HighlightedString,
        val kycError: KycError?,
        val bottomButtonText: String,
    ) {
        /**
         * Each pair is a text segment and whether it is highlighted, and segments are shown in
         * list order.
         */
        data class HighlightedString(
            val values: List<Pair<String, Boolean>>,
        ) {
            /**
             * Wraps the whole text as one segment that is not highlighted.
             */
            constructor(text: String) : this(listOf(text to false))
        }

        data class KycError(
            val isCritical: Boolean,
            val text: String,
        )
    }

    abstract fun close()
}
