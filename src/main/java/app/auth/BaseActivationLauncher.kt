/*
 * Drives card activation through a verification screen launched for a result, and publishes the
 * outcome as a Boolean LiveData. requestActivation reports success at once when the controller
 * state is already ACTIVATED. Otherwise it launches the screen, or defers the request if onCreate
 * has not registered the launcher yet. onCreate registers the launcher through the subclass hook
 * and replays any deferred request. The result callback maps RESULT_OK to true.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ui.LoadingViewModel
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import hr.vellenex.smsverify.SCAActivity
import kotlinx.coroutines.launch

abstract class BaseActivationLauncher(private val scaRepository: CardActionController) :
    LoadingViewModel {

    private lateinit var activationlauncher: ActivityResultLauncher<Intent>

    // Set when activation is requested before the launcher has been registered in onCreate.
    private var pendingActivation: Unit? = null

    private val isActivated = MutableLiveData<Boolean>()
    override val activationResult: MutableLiveData<Boolean>
        get() = isActivated

    abstract fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>

    override fun requestActivation() {
        // Already ACTIVATED skips the screen entirely and reports true without launching anything.
        if (scaRepository.state.value == ActivationState.ACTIVATED) {
            activationResult.value = true
            return
        }
        // Reading the lateinit launcher before onCreate would throw, so the request is remembered
        // and replayed after registration.
        if (!::activationlauncher.isInitialized) {
            pendingActivation = Unit
        } else {
            lifecycleScope.launch {
                context?.let {
                    activationlauncher.launch(SCAActivity.createIntent(it))
                } ?: run {
                    // With no context the request is reported as failed instead of being left
                    // pending.
                    activationResult.value = false
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // AndroidX requires registration before the owner is STARTED, which is why it happens here
        // rather than in requestActivation.
        activationlauncher = registerLauncher { onActivityResult(it) }
        if (pendingActivation != null) {
            pendingActivation = null
            requestActivation()
        }
    }

    abstract val context: Context?
    abstract val lifecycleScope: LifecycleCoroutineScope

    private fun onActivityResult(result: ActivityResult) {
        lifecycleScope.launch {
            // Any result code other than RESULT_OK, cancellation included, yields false.
            activationResult.value = result.resultCode == Activity.RESULT_OK
        }
    }

}
