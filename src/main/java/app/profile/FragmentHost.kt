/*
 * Implements ScreenHost for a Fragment. The context comes from the fragment, the container is the
 * hosting activity's content view, and closing either dismisses a DialogFragment or finishes its
 * activity. Events and flows are collected against the fragment's view lifecycle, so these calls
 * need the view to exist.
 */
package app.profile

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

interface FragmentHost : ScreenHost {
    val fragment: Fragment
    override val hostContext: Context get() = fragment.requireContext()
    override val containerView: ViewGroup
        get() = fragment.requireActivity().findViewById<ViewGroup>(android.R.id.content)!!

    override fun closeScreen(closeScreen: CloseScreen) {
        // A dialog fragment is only dismissed, so its activity stays open and the CloseScreen
        // result is not used.
        if(fragment is DialogFragment){
            (fragment as DialogFragment).dismiss()
        }else{
            val actFragment = fragment
            val act = actFragment.requireActivity()
            closeActivity(act, closeScreen)
        }
    }

    override fun BaseViewModel.bindViewModel(screen: ScreenHost) { openScreen(this, screen) }
    fun openScreen(vm: BaseViewModel, screen: ScreenHost) {
        // viewLifecycleOwner throws if it is read before onCreateView or after onDestroyView.
        vm.collectScreenEvents(fragment.viewLifecycleOwner, screen)
    }

    override fun showAlert(data: AlertData) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(data.title)
            .setMessage(data.message)
            .setPositiveButton(data.positiveButton, null)
            .show()
    }

    // Collects the flow only while the view lifecycle is at least in the given state.
    fun <T> Flow<T>.collectOnLifecycle(state: Lifecycle.State = Lifecycle.State.STARTED, collector: FlowCollector<T>){
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below state and restarts from scratch
            // each time it reaches state again, for example on every STARTED after a STOP.
            fragment.viewLifecycleOwner.repeatOnLifecycle(state) {
                this@collectOnLifecycle.collect(collector)
            }
        }
    }
}
