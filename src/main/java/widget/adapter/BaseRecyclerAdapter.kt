/*
 * RecyclerView adapter that picks a view holder per item by its runtime class. getItemViewType
 * returns a mapping index, onCreateViewHolder builds the holder from that same mapping, and bind
 * receives the item at the position. submitList swaps the list and, when diffCallbackFactory is
 * set, sends DiffUtil updates through LoggingListUpdateCallback.
 */
package widget.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

open class BaseRecyclerAdapter<T : Any>(
    vararg mappings: ViewHolderMapping<out T>
) : RecyclerView.Adapter<BaseViewHolder<T>>() {
    open val diffCallbackFactory: ((old: List<T>, new: List<T>) -> DiffUtil.Callback)? = null

    private val viewTypeMappings: List<ViewHolderMapping<out T>> = mappings.toList()
    private var currentItems: List<T> = Collections.emptyList()
    private val updateCallback = LoggingListUpdateCallback(this)

    fun getItem(position: Int): T {
        return currentItems[position]
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        onBindViewHolder(holder, position, Collections.emptyList())
    }

    /**
     * Payloads are ignored, so every bind is a full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: List<Any>) {
        holder.bind(getItem(position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return viewTypeMappings[viewType].viewHolderCreator.invoke(parent) as BaseViewHolder<T>
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)

        holder.recycle()
    }

    /**
     * The diff runs on the calling thread against the old list before currentItems is replaced;
     * the new list is stored as given, not copied.
     */
    fun submitList(newData: List<T>) {
        val callback = diffCallbackFactory?.invoke(currentItems, newData)
        val updates = callback?.let { DiffUtil.calculateDiff(it) }

        this.currentItems = newData

        // Without a diff callback the whole list is refreshed.
        updates?.dispatchUpdatesTo(updateCallback) ?: notifyDataSetChanged()
    }

    override fun getItemCount(): Int = currentItems.size

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val clazz = item::class.java as Class<T>

        // Mappings are tried in order, so one for a supertype listed before a subtype wins. With
        // mappings (A, B) and a B at position 3, the result is 1; an item that no mapping fits
        // throws.
        return viewTypeMappings.indexOfFirst { it.itemClass.isAssignableFrom(clazz) }
            .also { index ->
                if (index < 0) error("At position $position, item class ${clazz.name} has no mapping.")
            }
    }
}
