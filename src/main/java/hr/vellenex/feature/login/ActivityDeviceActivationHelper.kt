/*
 * Binds the shared device-activation flow to a FragmentActivity, which supplies the result
 * launcher, context and coroutine scope that BaseDeviceActivationHelper needs. Observing the
 * activity's lifecycle is what lets the base class create its launcher in onCreate.
 */
package hr.vellenex.feature.login

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import co.ScaRepository
import android.content.Intent

class ActivityDeviceActivationHelper(
    private val activity: FragmentActivity,
    scaRepository: ScaRepository,
) : BaseDeviceActivationHelper(scaRepository) {

    init {
        // Lifecycle replays events up to the current state, so onCreate still reaches the base
        // class if the helper is built after the activity was created.
        activity.lifecycle.addObserver(this)
    }

    override fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    override fun getContext(): Context? = activity

    override fun getLifecycleScope(): LifecycleCoroutineScope = activity.lifecycleScope
}
