/*
 * Base view holder whose item view is a ComposeView; each bind replaces its themed content with
 * the subclass's renderContent for that item.
 */
package app.coreui.utils

import android.content.Context
import androidx.annotation.CallSuper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import designsystem.theme.setThemedContent
import widget.adapter.BaseViewHolder

abstract class ComposeViewHolder<T : Any>(private val context: Context) : BaseViewHolder<T>(ComposeView(context)) {

    private val composeView: ComposeView
        get() = itemView as ComposeView

    /**
     * Overrides must call super, or the Compose content is never set.
     */
    @CallSuper
    override fun bind(item: T) {
        composeView.setThemedContent { renderContent(item) }
    }

    @Composable
    abstract fun renderContent(item: T)
}
