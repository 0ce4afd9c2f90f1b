package hr.vellenex.event.common.detail

/**
 * Sends the UserSelectionMetadata for the current activity and its first program
 * to the repository, and shows a success message or the error depending on the Result.
 */
class UserSelectionHandler(
    private val metadata: hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata?,
    private val viewModel: ActivityDetailViewModelImpl
) {
    suspend fun handle() {
        if (metadata != null) {
            // Nothing is sent while no activity is loaded or when metadata is null.
            val activity = viewModel.getActivityFlow().value ?: return
            // A null program list sends an empty id. An empty list makes first() throw.
            val programId = activity.programIds?.first() ?: ""
            val repository = viewModel.getSocialActivityRepository()
            val activityId = activity.id
            val result = repository.updateUserSelection(activityId, programId, metadata)
            if (result is app.result.Ok<*>) {
                viewModel.showMessage(app.resources2.StringResources.ResourceIds.selectionUpdated)
            }
            if (result is app.result.Err) {
                // This expects the error to be a NetworkError. Any other type throws
                // ClassCastException.
                viewModel.showError(
                    result.error as hr.vellenex.core.errors.NetworkError
                )
            }
        }
    }
}
