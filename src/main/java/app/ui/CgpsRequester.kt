/*
 * A lifecycle-aware requester that asks for CGPS of a given type, optionally in a container, and
 * emits Boolean results.
 */
package app.ui

import androidx.annotation.IdRes
import androidx.lifecycle.DefaultLifecycleObserver
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.SharedFlow

interface CgpsRequester : DefaultLifecycleObserver {
    val resultFlow: SharedFlow<Boolean>
    fun askForCGPS(cgpsType: CgpsType, @IdRes fragmentContainerId: Int? = null)
}
