package app.replay

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the RecyclerView to the earliest item that we need to cover, or covers the items
 * right away when all of them are already visible.
 * @param itemState A reference to the VisibilityTracker used to track previous items.
 * @param requiredItems A list containing every position that needs to be covered.
 */
internal class RequiredItemsScroller(
    private val itemState: RecyclerViewVisibilityTracker,
    private val requiredItems: List<Int>,
) : (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) = onRecyclerAttached(recyclerView)

    /**
     * Registers the tracker before seeding and clearing, so children attached from here on are
     * tracked, and state from an earlier RecyclerView is dropped.
     */
    fun onRecyclerAttached(recyclerView: RecyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(itemState)
        itemState.visiblePositions.clear()
        itemState.pendingRefreshes.clear()
        // Children are only counted while a LayoutManager is set; without one nothing is added and
        // the scroll branch runs.
        recyclerView.children.mapNotNull { recyclerView.layoutManager?.getPosition(it) }
            .let { itemState.visiblePositions.addAll(it) }

        // If all required items are already visible, cover them.
        // Otherwise, scroll to the earliest required item.
        val action: Runnable = if (itemState.visiblePositions.containsAll(requiredItems)) {
            Runnable { onRequiredItemsVisible(itemState) }
        } else {
            Runnable { scrollToEarliestItem(recyclerView, requiredItems) }
        }
        // Post an action to our recycler view. This will add itself to the end of the queue and
        // cause the action to be executed once other pending operations are completed.
        recyclerView.post(action)
    }

    companion object {

        /**
         * Scrolls to the earliest position in the required positions list.
         */
        fun scrollToEarliestItem(recyclerView: RecyclerView, requiredItems: List<Int>) {
            // min() throws on an empty list. onRecyclerAttached never gets here with an empty
            // list, because containsAll of an empty list is true.
            recyclerView.scrollToPosition(requiredItems.min())
        }

        /**
         * Runs the cover action on the tracked RecyclerView.
         */
        fun onRequiredItemsVisible(itemState: RecyclerViewVisibilityTracker) {
            itemState.withRecyclerView(RecyclerCoverAction(itemState))
        }
    }
}
