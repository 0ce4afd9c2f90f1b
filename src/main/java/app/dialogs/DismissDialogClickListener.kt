/*
 * Adapts an AlertDialog into a view click handler that dismisses it.
 */
package app.dialogs

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogClickListener(
        private val dialog: AlertDialog
) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
