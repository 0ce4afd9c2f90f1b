package app.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What a DSScaffold's content sets: the modal sheet's content and the full-screen sheet body. */
interface SheetContentHost {
    fun setHeaderContent(content: @Composable () -> Unit)
    fun setBodyContent(content: @Composable () -> Unit)
}

/** Holds the contents set through [SheetContentHost] for DSScaffold to draw. */
class SheetContentHolder : SheetContentHost {
    private var header: (@Composable () -> Unit)? by mutableStateOf(null)
    private var body: (@Composable () -> Unit)? by mutableStateOf(null)
    val headerContent: (@Composable () -> Unit)? get() = header
    val bodyContent: (@Composable () -> Unit)? get() = body

    override fun setHeaderContent(content: @Composable () -> Unit) {
        header = content
    }

    override fun setBodyContent(content: @Composable () -> Unit) {
        body = content
    }
}

/** Passed to a modal sheet's dismiss callback: [swiped] is true for a swipe or scrim tap, false for a back press. */
data class DismissedByUser(val swiped: Boolean)
