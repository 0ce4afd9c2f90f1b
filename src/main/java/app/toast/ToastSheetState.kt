package app.toast

import actionsmenu.ToastController
import actionsmenu.ToastType
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State of a DSScaffold: the modal sheet (its header content, open or not, and how it may be closed), the
 * full-screen sheet body (visible or not), and the toaster.
 */
@Stable
class ToastSheetState(
    val toasterState: ToastController,
    private val coroutineScope: CoroutineScope,
) {
    var isOpen: Boolean by mutableStateOf(false)
        private set
    var isSheetVisible: Boolean by mutableStateOf(false)
        private set
    var isDismissibleByUser: Boolean by mutableStateOf(true)
        private set
    var isSkipHalfExpanded: Boolean by mutableStateOf(false)
        private set
    var isRendersEdgeToEdge: Boolean by mutableStateOf(false)
        private set
    var isWithScrim: Boolean by mutableStateOf(true)
        private set
    var onSheetDismiss: ((DismissedByUser) -> Unit)? = null
        private set
    var onFullscreenDismiss: (() -> Unit)? = null
        private set

    /** Opens the modal sheet; [onDismiss] runs when the user closes it (back press or swipe). */
    fun show(
        dismissibleByUser: Boolean = true,
        withScrim: Boolean = true,
        skipHalfExpanded: Boolean = false,
        rendersEdgeToEdge: Boolean = false,
        onDismiss: ((DismissedByUser) -> Unit)? = null,
    ) {
        isDismissibleByUser = dismissibleByUser
        isWithScrim = withScrim
        isSkipHalfExpanded = skipHalfExpanded
        isRendersEdgeToEdge = rendersEdgeToEdge
        onSheetDismiss = onDismiss
        isOpen = true
    }

    fun open(skipHalfExpanded: Boolean = false) = show(skipHalfExpanded = skipHalfExpanded)

    fun showSheet(onDismiss: ((DismissedByUser) -> Unit)? = null) = show(onDismiss = onDismiss)

    /** Closes the modal sheet without telling its dismiss callback, and puts its options back to their defaults. */
    fun reset() {
        isOpen = false
        isDismissibleByUser = true
        isWithScrim = true
        isSkipHalfExpanded = false
        isRendersEdgeToEdge = false
        onSheetDismiss = null
    }

    /** Closes whatever is shown, the modal sheet and the sheet body, without telling their dismiss callbacks. */
    fun dismiss() = dismissModals()

    /** Closes the modal sheet and shows the sheet body in its place (e.g. a chosen merchant's page over the saved addresses). */
    fun close() {
        reset()
        showFullscreen()
    }

    fun dismissBottomModal() = reset()

    /** Closes the modal sheet and the sheet body. */
    fun dismissModals() {
        reset()
        hideSheet()
    }

    /** Shows the sheet body over the screen; [onDismiss] runs when a back press closes it. */
    fun showFullscreen(onDismiss: (() -> Unit)? = null) {
        onFullscreenDismiss = onDismiss
        isSheetVisible = true
    }

    fun showWithDismissAction(onDismiss: (() -> Unit)? = null) = showFullscreen(onDismiss)

    fun hideSheet() {
        isSheetVisible = false
        onFullscreenDismiss = null
    }

    /** Queues a toast; it stays [durationMillis] ms, or until dismissed when that is null. */
    fun showMessage(message: String, type: ToastType = ToastType.Success, durationMillis: Long? = DEFAULT_DURATION_MS) {
        coroutineScope.launch { toasterState.show(message, type, durationMillis) }
    }

    private companion object {
        const val DEFAULT_DURATION_MS = 2000L
    }
}
