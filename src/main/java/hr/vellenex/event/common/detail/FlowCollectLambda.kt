package hr.vellenex.event.common.detail

import kotlinx.coroutines.flow.emitAll

/**
 * Observes the activity with the given id through the view model's repository
 * and emits everything it produces.
 */
class FlowCollectLambda(private val viewModel: ActivityDetailViewModelImpl) {
    suspend operator fun invoke(
        collector: kotlinx.coroutines.flow.FlowCollector<hr.vellenex.core.remotemodels.activities.SocialActivity>,
        activityId: String
    ) {
        val observed = viewModel.getSocialActivityRepository().observeActivity(activityId)
        // emitAll keeps collecting the repository flow, so this call suspends for as long as the
        // activity is observed.
        collector.emitAll(observed)
    }
}
