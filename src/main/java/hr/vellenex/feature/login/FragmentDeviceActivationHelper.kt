/*
 * Adapts the shared device-activation flow to a Fragment host. The base class is built with the
 * ScaRepository and calls back here for an activity-result launcher, a Context and a coroutine
 * scope, and all three are taken from the wrapped fragment.
 */
package hr.vellenex.feature.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import repository.ScaRepository

class FragmentDeviceActivationHelper(
    private val fragment: Fragment,
    scaRepository: ScaRepository,
) : BaseDeviceActivationHelper(scaRepository) {

    init {
        // Observing from init lets the base class see each lifecycle event of the fragment from
        // construction on.
        fragment.lifecycle.addObserver(this)
    }

    override fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    override fun getContext(): Context? = fragment.context

    override fun getLifecycleScope(): LifecycleCoroutineScope = fragment.lifecycleScope
}
