package app.replay

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Shows a dialog upon successful snapshot recording.
 */
class SnapshotSuccessDialog(
    private val liveActivityProvider: ActivityTracker,
    private val dialogManager: DialogManager,

    private val preferenceStore: PreferencesHolder.PreferenceStore,
    private val onDialogDismissed: () -> Unit
) : Releasable {

    private var dialogListener: ((DialogModel) -> Unit)? = null

    /**
     * Dropping the listener means later showSuccess calls build no dialog model.
     */
    override fun release() {
        onDialogDismissed()
        dialogListener = null
    }

    /**
     * Shows a success snapshot recording dialog.
     */
    fun showSuccess(successState: ReplayState.Success) {
        val currentActivity = liveActivityProvider.currentActivity
        // With no current activity the message is null, and the dialog shows without a subtitle.
        val message = currentActivity?.let { activity ->
            val screennamePrefix = activity.getString(R.string.snapshot_screenname_prefix)
            val formattedMessage = String.format(screennamePrefix, successState.screenName)
            // To highlight the screen name in the dialog.
            val formattedItem = SpannableString(formattedMessage).apply {
                // Assumes the screen name ends the formatted text. For example, "Screen: Home" has
                // length 12 and "Home" has length 4, so the bold span covers 8 to 12.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    // The index for the first letter of the screen name.
                    formattedMessage.length - successState.screenName.length,
                    // The index for the letter after the last letter of the screen name.
                    formattedMessage.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            UiText.CharSeqText(formattedItem)
        }
        // With no registered listener nothing is delivered, but dialogManager.show() still runs.
        dialogListener?.invoke(
            DialogModel(
                messageText = UiText.ResText(R.string.snapshot_success_message),
                subtitleText = message,
                positiveButton = DialogButtons.ButtonResource(R.string.dialog_button_ok)
            )
        )
        dialogManager.show()
    }

    override fun register(callback: (DialogModel) -> Unit) {
        this.dialogListener = callback
    }
}
