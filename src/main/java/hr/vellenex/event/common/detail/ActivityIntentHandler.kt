/*
 * Routes a single menu option, fixed at construction, to one matching call on the activity detail
 * view model. Two branches also log a tracker event after that call. The when is a statement, so
 * any value the view model calls return is dropped. handle is a suspend function, so it must run
 * inside a coroutine, and the calls in a branch run one after another.
 */
package hr.vellenex.event.common.detail

/**
 * Each OptionMenu variant triggers a specific action on the
 * ActivityDetailViewModelImpl:
 * - ShareOption  -> publishSummaryJob
 * - CalendarOption -> fetchActivityRecord
 * - EditOption   -> launchSeatsCheck
 * - ReminderOption -> applyPotActionOf(false)
 * - ReportOption -> publishPotSummaryJob
 * - DeleteOption -> publishTitleJob
 * - ArchiveOption -> refreshDetails
 * - CopyOption   -> launchAddressMap
 * - ExportOption -> startObservingActivity
 * - MuteOption   -> callUpdateParticipation(ATTEND) + tracker.trackParticipation()
 * - PrintOption  -> publishLinkJob + tracker.trackLinkPublished()
 * - PinOption    -> applyPotActionOf(true)
 * - InviteOption -> launchWithdraw
 * - MessageOption -> launchShare
 * - ShowInvitees  -> launchParticipants
 * - LeaveOption  -> launchSpendOptions
 */
class ActivityIntentHandler(
    private val option: OptionMenu,
    private val viewModel: ActivityDetailViewModelImpl
) {
    /**
     * handle returns only once the chosen view model call has finished suspending, and it shows no
     * message of its own for any outcome.
     */
    suspend fun handle() {
        when (option) {
            OptionMenu.ShareOption -> {
                viewModel.publishSummaryJob()
            }
            OptionMenu.CalendarOption -> {
                viewModel.fetchActivityRecord()
            }
            OptionMenu.EditOption -> {
                viewModel.launchSeatsCheck()
            }
            OptionMenu.ReminderOption -> {
                // ReminderOption and PinOption both go through applyPotActionOf; the only
                // difference is the flag, which is false here and true for PinOption.
                viewModel.applyPotActionOf(false)
            }
            OptionMenu.ReportOption -> {
                viewModel.publishPotSummaryJob()
            }
            OptionMenu.DeleteOption -> {
                viewModel.publishTitleJob()
            }
            OptionMenu.ArchiveOption -> {
                viewModel.refreshDetails()
            }
            OptionMenu.CopyOption -> {
                viewModel.launchAddressMap()
            }
            OptionMenu.ExportOption -> {
                viewModel.startObservingActivity()
            }
            OptionMenu.MuteOption -> {
                viewModel.callUpdateParticipation(
                    hr.vellenex.core.remotemodels.activities.ParticipationStatus.ATTEND
                )
                // trackParticipation runs once the update call returns, whatever its outcome,
                // because that result is never checked.
                viewModel.getTracker().trackParticipation()
            }
            OptionMenu.PrintOption -> {
                viewModel.publishLinkJob()
                // The link event is tracked right after publishLinkJob returns, again without
                // checking its outcome.
                viewModel.getTracker().trackLinkPublished()
            }
            OptionMenu.PinOption -> {
                viewModel.applyPotActionOf(true)
            }
            OptionMenu.InviteOption -> {
                viewModel.launchWithdraw()
            }
            OptionMenu.MessageOption -> {
                viewModel.launchShare()
            }
            is OptionMenu.ShowInvitees -> {
                // ShowInvitees is matched by type with is, while the other branches are matched by
                // equality, so every instance of it reaches launchParticipants.
                viewModel.launchParticipants()
            }
            OptionMenu.LeaveOption -> {
                viewModel.launchSpendOptions()
            }
        }
    }
}
