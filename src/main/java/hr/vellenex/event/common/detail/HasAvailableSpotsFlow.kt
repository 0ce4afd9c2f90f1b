package hr.vellenex.event.common.detail

/**
 * Flow that wraps an observed flow of SocialActivity
 * and collects it with a HasAvailableSpotsCollector.
 */
class HasAvailableSpotsFlow(
    private val flow: kotlinx.coroutines.flow.Flow<hr.vellenex.core.remotemodels.activities.SocialActivity>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
    ) {
        // A new wrapper is made for each collect call, so every downstream collector gets its own
        // Boolean for each upstream activity.
        val innerCollector = HasAvailableSpotsCollector(collector)
        flow.collect(innerCollector)
    }
}
