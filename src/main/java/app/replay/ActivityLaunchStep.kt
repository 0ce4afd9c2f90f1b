/*
 * Shows the saved-card dialog on the current activity when one exists, then passes the dialog's
 * title, message, icon and dismiss button to the host's onShown callback.
 */
package app.replay

internal class ActivityLaunchStep(private val host: CardSavedEvent) {

    suspend fun run() {
        val activity = host.activityProvider.getActivity()
        if (activity != null) {
            host.dialogManager.show(activity, host)
        }
        // This runs even when no activity was found, so listeners receive the content whether or
        // not it was displayed.
        host.onShown?.invoke(
            DialogContent(
                TextSource.Resource(UiResources.Strings.savedTitle),
                TextSource.Resource(UiResources.Strings.savedMessage),
                ImageSource.Resource(UiResources.Images.savedIcon),
                DialogButton(UiResources.Strings.dismissLabel, DismissDialogAction(host)),
            ),
        )
    }
}
