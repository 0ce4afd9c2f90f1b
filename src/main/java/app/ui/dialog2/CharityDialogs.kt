package app.ui.dialog2

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import app.donations.LayoutIds
import app.donations.ViewIds
import app.resources2.StringResources as StringsIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings

object CharityDialogs {

    /**
     * Shows a confirmation dialog for donating to a [charity] that is with small change type at the moment.
     *
     * @param context The context to be used to display the alert
     * @param charity The [Charity] to be donated to
     * @param currentCharityWithSmallChange The charity that is configured with small change
     * @param onPositiveButtonClicked Lambda for positive | OK button click
     */
    fun showCharityDialog(
        context: Context,
        charity: Charity,
        currentCharityWithSmallChange: UserDonationSettings,
        onPositiveButtonClicked: () -> Unit
    ) {
        // OK only runs the callback and leaves the action to the caller; Cancel just dismisses the
        // dialog.
        val alertDialog = MaterialAlertDialogBuilder(context)
            .setView(LayoutIds.charityDialog)
            .setPositiveButton(context.getString(android.R.string.ok)) { _: DialogInterface, _: Int ->
                onPositiveButtonClicked()
            }
            .setNegativeButton(context.getString(android.R.string.cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()

        // The views are looked up after show() because the custom layout is not inflated before
        // then. A missing view is skipped without error.
        alertDialog.findViewById<TextView>(ViewIds.newCharityText)?.apply {
            text = context.getString(StringsIds.newCharityMessage, charity.name)
        }
        alertDialog.findViewById<TextView>(ViewIds.currentCharityText)?.apply {
            // This names the charity that receives small change now, not the newly chosen one.
            text = context.getString(StringsIds.currentCharityMessage, currentCharityWithSmallChange.charityName)
        }
    }
}
