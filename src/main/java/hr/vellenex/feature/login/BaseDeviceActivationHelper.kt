/*
 * Runs device activation through SCAActivity and publishes the outcome as a Boolean in LiveData.
 * If the repository already reports the device as activated, a request returns true at once.
 * Otherwise it needs the launcher, which subclasses create in the lifecycle onCreate callback. A
 * request that arrives before then is remembered and replayed once the launcher exists, and the
 * activity result is mapped back onto the same LiveData.
 */
package hr.vellenex.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import bq.DeviceActivationHelper
import co.ActivationStatus
import co.ScaRepository
import hr.vellenex.sca.SCAActivity
import kotlinx.coroutines.launch

abstract class BaseDeviceActivationHelper(
    private val scaRepository: ScaRepository,
) : DeviceActivationHelper {

    private lateinit var activationlauncher: ActivityResultLauncher<Intent>
    /**
     * The already-activated shortcut, the missing-context case and the activity result all write
     * here, so observers see one stream of outcomes.
     */
    private val activationResult: MutableLiveData<Boolean> = MutableLiveData()

    // Set when activation is requested before the launcher is registered in onCreate
    private var pendingAsk: Unit? = null

    override fun askForDeviceActivation() {
        // For example, with status ACTIVATED no activity is started and observers get true
        // directly.
        if (scaRepository.activationStatus.value == ActivationStatus.ACTIVATED) {
            getActivationResult().value = true
            return
        }
        if (!::activationlauncher.isInitialized) {
            // Only a marker is kept because the request has no arguments, so several early calls
            // collapse into one replay.
            pendingAsk = Unit
            return
        }
        getLifecycleScope().launch {
            val context = getContext()
            if (context == null) {
                getActivationResult().value = false
                return@launch
            }
            activationlauncher.launch(SCAActivity.createIntent(context))
        }
    }

    override fun getActivationResult(): MutableLiveData<Boolean> = activationResult

    override fun onCreate(owner: LifecycleOwner) {
        activationlauncher = createLauncher { activationResult ->
            onActivationResult(activationResult)
        }
        if (pendingAsk != null) {
            pendingAsk = null
            askForDeviceActivation()
        }
    }

    private fun onActivationResult(result: ActivityResult) {
        getLifecycleScope().launch {
            // RESULT_OK maps to true; RESULT_CANCELED or any other code maps to false.
            getActivationResult().value = result.resultCode == Activity.RESULT_OK
        }
    }

    abstract fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>

    abstract fun getContext(): Context?

    abstract fun getLifecycleScope(): LifecycleCoroutineScope
}
