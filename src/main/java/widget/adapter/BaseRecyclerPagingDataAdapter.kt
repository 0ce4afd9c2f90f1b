/*
 * Paging version of the same class-to-holder mapping, where PagingDataAdapter holds the items and
 * diffs them with the given ItemCallback. Positions with no loaded item get view type -1 and a
 * blank EmptyViewHolder, and are never bound.
 */
package widget.adapter

import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import java.util.Collections

open class BaseRecyclerPagingDataAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    vararg mappings: ViewHolderMapping<out T>
) : PagingDataAdapter<T, BaseViewHolder<T>>(diffCallback) {
    private val viewTypeMappings: List<ViewHolderMapping<out T>> = mappings.toList()

    /**
     * PagingDataAdapter.getItem returns null for an unloaded placeholder and also records the
     * access, which may start loading nearby pages.
     */
    fun getItemAt(position: Int): T? {
        return getItem(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        onBindViewHolder(holder, position, Collections.emptyList())
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: List<Any>) {
        getItemAt(position)?.let { holder.bind(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        // View type -1 stands for items that are not loaded yet.
        return when (viewType) {
            -1 -> EmptyViewHolder(parent.context)
            else -> viewTypeMappings[viewType].viewHolderCreator.invoke(parent) as BaseViewHolder<T>
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)

        holder.recycle()
    }

    /**
     * Suspends, so it must run inside a coroutine.
     */
    suspend fun submitPagingData(newData: PagingData<T>) {
        submitData(newData)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getItemViewType(position: Int): Int {
        // Checked before the mapping lookup because a placeholder has no class to match; -1 is
        // never a mapping index, so it cannot clash with a real type.
        val item = getItemAt(position)
            ?: return -1
        val clazz = item::class.java as Class<T>

        return viewTypeMappings.indexOfFirst { it.itemClass.isAssignableFrom(clazz) }
            .also { index ->
                if (index < 0) error("At position $position, item class ${clazz.name} has no mapping.")
            }
    }

    companion object
}
