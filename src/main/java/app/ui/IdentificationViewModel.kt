/*
 * A lifecycle-aware contract that accepts identification requests and publishes a Boolean outcome
 * as LiveData.
 */
package app.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import hr.vellenex.coreui.fragment.IdentificationRequest

interface IdentificationViewModel : DefaultLifecycleObserver {
    val identificationResult: LiveData<Boolean>
    fun submitRequest(request: IdentificationRequest)
}
