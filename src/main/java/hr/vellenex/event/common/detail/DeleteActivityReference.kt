package hr.vellenex.event.common.detail

/**
 * Function reference to the view model's deleteActivity().
 */
class DeleteActivityReference(
    private val receiver: ActivityDetailViewModelImpl
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // This lets deleteActivity be passed wherever a () -> Unit callback is expected.
        receiver.deleteActivity()
    }
}
