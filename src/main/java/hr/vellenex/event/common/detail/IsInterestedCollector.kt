package hr.vellenex.event.common.detail

/**
 * Collector that wraps an outer FlowCollector,
 * transforms each SocialActivity into a Boolean isInterested check,
 * and forwards the result.
 */
class IsInterestedCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<hr.vellenex.core.remotemodels.activities.SocialActivity> {
    override suspend fun emit(activity: hr.vellenex.core.remotemodels.activities.SocialActivity) {
        // A null status maps to false. Each upstream activity yields exactly one Boolean, and
        // repeated values are not dropped.
        val isInterested = activity.status?.contains(
            app.socialactivity.ActivityRole.INTERESTED
        ) ?: false
        collector.emit(isInterested)
    }
}
