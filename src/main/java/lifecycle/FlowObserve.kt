package lifecycle

import androidx.lifecycle.LifecycleOwner
import extensions.collectFlow
import kotlinx.coroutines.flow.Flow

/** Hands each value to [collector] while [owner] is started. */
fun <T> Flow<T>.observe(owner: LifecycleOwner, collector: (T) -> Unit) = owner.collectFlow(this, collector)
