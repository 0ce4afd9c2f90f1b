/*
 * Collects a flow only while a lifecycle is at least STARTED, launched in that owner's
 * lifecycleScope.
 */
package coreui.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object FlowCollectors {
    /** Collects while the owner (a fragment's view) is at least started. */
    object OnLifecycle {
        fun <T> collect(owner: LifecycleOwner, flow: Flow<T>, collector: FlowCollector<T>) {
            // A fragment is swapped for its view lifecycle, so collection ends with the view. This
            // must be called while the fragment has a view, since viewLifecycleOwner throws
            // otherwise.
            val lifecycleOwner = if (owner is Fragment) owner.viewLifecycleOwner else owner
            lifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle cancels collection whenever the lifecycle drops below STARTED
                // and starts it again on return; a cold flow restarts from its beginning.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(collector) }
            }
        }
    }
}
