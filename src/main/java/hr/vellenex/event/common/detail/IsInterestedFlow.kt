package hr.vellenex.event.common.detail

/**
 * Flow that wraps an observed flow of SocialActivity
 * and collects it with an IsInterestedCollector.
 */
class IsInterestedFlow(
    private val flow: kotlinx.coroutines.flow.Flow<hr.vellenex.core.remotemodels.activities.SocialActivity>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
    ) {
        // This is built for each collect call. Values are forwarded one-to-one, with repeats kept.
        val innerCollector = IsInterestedCollector(collector)
        flow.collect(innerCollector)
    }
}
