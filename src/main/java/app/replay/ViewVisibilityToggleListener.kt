/*
 * Toggle callback that switches the recording policy on or off and shows or hides the given layout
 * to match.
 */
package app.replay

import android.widget.LinearLayout

class ViewVisibilityToggleListener(val holder: SettingsScreen, val layout: LinearLayout) :
    Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        holder.settingsViewModel.recordingPolicy.enabled = isChecked
        when {
            isChecked -> show(layout)
            else -> hide(layout)
        }
    }
}
