/*
 * Runs block on each resume of the current lifecycle owner for as long as the composable stays in
 * composition.
 */
package compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
internal fun TriggeredOnResume(block: () -> Unit) {
	val lifecycleOwner = LocalLifecycleOwner.current

	// Keying on both values means a new owner or block disposes the old observer before
	// registering a new one.
	DisposableEffect(lifecycleOwner, block) {
		val observer = ResumeObserver(action = block)
		lifecycleOwner.lifecycle.addObserver(observer)

		LifecycleObserverHandle(lifecycleOwner, observer)
	}
}
