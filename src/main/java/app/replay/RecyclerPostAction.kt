package app.replay

import androidx.recyclerview.widget.RecyclerView

/** Reschedules the host's refresh task on the recycler view after a short delay. */
internal class RecyclerPostAction(
    private val host: RecyclerViewVisibilityTracker,
) : (RecyclerView) -> Unit {

    override fun invoke(recycler: RecyclerView) {
        // Removing first means repeated calls leave one pending refresh, pushed 10 ms past the
        // latest call.
        recycler.removeCallbacks(host.refreshTask)
        recycler.postDelayed(host.refreshTask, 10)
    }
}
