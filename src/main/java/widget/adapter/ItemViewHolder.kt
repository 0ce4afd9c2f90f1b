/*
 * Holder base that keeps the last bound item; the secondary constructor inflates a layout without
 * attaching it, since RecyclerView attaches item views itself.
 */
package widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

abstract class ItemViewHolder<T : Any>(
    view: View
) : BaseViewHolder<T>(view) {

    constructor(
        parent: ViewGroup,
        @LayoutRes layout: Int
    ) : this(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    /**
     * Reading it before the first bind throws.
     */
    lateinit var item: T

    @CallSuper
    override fun bind(item: T) {
        this.item = item
    }

    val context: Context
        get() = itemView.context
}
