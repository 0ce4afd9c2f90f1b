package hr.vellenex.event.common.detail

/**
 * Collector that wraps an outer FlowCollector,
 * turns each SocialActivity into a Boolean telling whether it can still be joined,
 * and forwards the result.
 */
class HasAvailableSpotsCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<hr.vellenex.core.remotemodels.activities.SocialActivity> {
    override suspend fun emit(activity: hr.vellenex.core.remotemodels.activities.SocialActivity) {
        // An activity without capacity tracking always counts as joinable. A tracked activity with
        // a null remaining capacity counts as 0, so it gives false.
        val hasSpaceOrUntracked = (
            !activity.isCapacityTracked || (activity.remainingCapacity ?: 0) > 0
        )
        collector.emit(hasSpaceOrUntracked)
    }
}
