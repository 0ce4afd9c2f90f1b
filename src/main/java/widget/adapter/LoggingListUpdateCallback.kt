/*
 * Forwards each DiffUtil update to the matching notify call on the adapter, logging it first
 * together with the adapter's class name.
 */
package widget.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger

class LoggingListUpdateCallback(
    private val adapter: RecyclerView.Adapter<*>
) : ListUpdateCallback {
    private val adapterName = adapter::class.java.simpleName

    /**
     * Runs once per instance; BaseRecyclerAdapter creates one per adapter, so this logs at adapter
     * creation, not on each diff.
     */
    init {
        Logger.debugLog("new Diff!")
    }

    /**
     * The payload is passed through to the adapter, so it reaches onBindViewHolder's payloads
     * list.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        Logger.debugLog("notifyItemRangeChanged $count items from position $position with payload $payload [$adapterName]")

        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        Logger.debugLog("notifyItemRangeInserted $count items from position $position [$adapterName]")

        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        Logger.debugLog("notifyItemMoved from position $fromPosition to position $toPosition [$adapterName]")

        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        Logger.debugLog("notifyItemRangeRemoved $count items from position $position [$adapterName]")

        adapter.notifyItemRangeRemoved(position, count)
    }
}
