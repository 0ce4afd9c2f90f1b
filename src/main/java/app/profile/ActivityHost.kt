/*
 * Implements ScreenHost for an AppCompatActivity. The activity supplies the context and its
 * content view, closing finishes it through closeActivity, and view-model events are collected
 * with the activity as lifecycle owner.
 */
package app.profile

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

interface ActivityHost : ScreenHost {
    val activity: AppCompatActivity
    override val hostContext: Context get() = activity
    override val containerView: ViewGroup get() = activity.findViewById<ViewGroup>(android.R.id.content)!!
    override fun closeScreen(closeScreen: CloseScreen) {
        closeActivity(activity, closeScreen)
    }
    override fun BaseViewModel.bindViewModel(screen: ScreenHost) { openScreen(this, screen) }
    fun openScreen(vm: BaseViewModel, screen: ScreenHost) {
        vm.collectScreenEvents(activity, screen)
    }
    /**
     * Only the message and one dismiss button are set, so AlertData.title is not shown here.
     */
    override fun showAlert(data: AlertData) {
        AlertDialog.Builder(activity)
            .setMessage(data.message)
            .setPositiveButton(data.positiveButton, null)
            .show()
    }
}
