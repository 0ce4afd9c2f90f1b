/*
 * Invoking it runs a RecyclerCoverAction for the same tracker through withRecyclerView.
 */
package app.replay

internal class RestartTrackingAction(private val owner: RecyclerViewVisibilityTracker) : () -> Unit{
    override fun invoke() {
        owner.withRecyclerView(RecyclerCoverAction(owner))
    }
}
