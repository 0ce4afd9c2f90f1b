/*
 * Turns one action label into a view model call: either a pot summary publish or a participation
 * status update. A confirmation message appears for waiting-list joins and leaves only when the
 * update returns Ok. Any value that is not a LabeledAction, and any label kind outside the four
 * handled, does nothing.
 */
package hr.vellenex.event.common.detail

/**
 * Handles CONTRIBUTE, PARTICIPATE, JOIN_WAITING_LIST, and LEAVE_WAITING_LIST action labels.
 */
class ParticipationActionHandler(
    private val action: hr.vellenex.event.common.detail.ActionLabel,
    private val viewModel: ActivityDetailViewModelImpl
) {
    suspend fun handle() {
        // The smart cast makes actionLabel readable. Every other ActionLabel value skips the when
        // completely.
        if (action is hr.vellenex.event.common.detail.ActionLabel.LabeledAction) {
            when (action.actionLabel) {
                // CONTRIBUTE makes the same call as the ReportOption menu branch.
                hr.vellenex.event.common.detail.ActionLabel.ActionLabelKind.CONTRIBUTE -> viewModel.publishPotSummaryJob()
                hr.vellenex.event.common.detail.ActionLabel.ActionLabelKind.PARTICIPATE -> {
                    viewModel.callUpdateParticipation(hr.vellenex.core.remotemodels.activities.ParticipationStatus.ATTEND)
                    // Tracking happens regardless of the update's result, unlike the waiting-list
                    // branches below, which check for Ok.
                    viewModel.getTracker().trackParticipation()
                }
                hr.vellenex.event.common.detail.ActionLabel.ActionLabelKind.JOIN_WAITING_LIST -> {
                    val result = viewModel.callUpdateParticipation(
                        hr.vellenex.core.remotemodels.activities.ParticipationStatus.INTERESTED
                    )
                    // Any result that is not Ok shows no message from this handler.
                    if (result is app.result.Ok<*>) {
                        viewModel.showMessage(
                            app.resources2.StringResources.ResourceIds.joinedWaitingList
                        )
                    }
                }
                hr.vellenex.event.common.detail.ActionLabel.ActionLabelKind.LEAVE_WAITING_LIST -> {
                    // Leaving the waiting list sends NOT_INTERESTED, while joining sends
                    // INTERESTED.
                    val result = viewModel.callUpdateParticipation(
                        hr.vellenex.core.remotemodels.activities.ParticipationStatus.NOT_INTERESTED
                    )
                    if (result is app.result.Ok<*>) {
                        viewModel.showMessage(
                            app.resources2.StringResources.ResourceIds.leftWaitingList
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
