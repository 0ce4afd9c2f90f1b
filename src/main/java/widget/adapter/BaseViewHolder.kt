/*
 * Holder base: bind runs on each bind, recycle when adapters recycle it.
 */
package widget.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any>(
    view: View
) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)

    open fun recycle() {}
}
