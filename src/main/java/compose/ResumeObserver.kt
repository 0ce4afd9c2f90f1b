/*
 * Lifecycle observer that calls the supplied action on every ON_RESUME event and ignores all other
 * lifecycle events.
 */
package compose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ResumeObserver(
	val action: () -> Unit,
) : LifecycleEventObserver {
	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		if (event == Lifecycle.Event.ON_RESUME) {
			action()
		}
	}
}
