/*
 * Runs identity confirmation by starting ConfirmIdentityActivity with an IdentificationRequest and
 * reports success or failure through a Boolean LiveData. Subclasses supply the launcher, context
 * and scope. The launcher is created in the lifecycle onCreate callback, so a request made before
 * then is stored and re-issued from there. Results from the launched activity and the no-context
 * case both land on the same LiveData.
 */
package hr.vellenex.feature.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import bq.IdentificationHelper
import hr.vellenex.coreui.fragment.IdentificationRequest
import kotlinx.coroutines.launch

abstract class BaseIdentificationHelper : IdentificationHelper {

    private lateinit var identificationlauncher: ActivityResultLauncher<Intent>
    private val resultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // Request made before the launcher is registered; replayed in onCreate
    private var pendingRequest: IdentificationRequest? = null

    override fun getResultLiveData(): MutableLiveData<Boolean> = resultLiveData

    override fun onCreate(owner: LifecycleOwner) {
        identificationlauncher =
            createLauncher { identificationResult -> onIdentificationResult(identificationResult) }
        // Clearing the field before replaying means a later onCreate will not issue it again. Each
        // early request overwrites the previous one, so only the latest survives.
        pendingRequest?.also {
            pendingRequest = null
            askForIdentification(it)
        }
    }

    override fun askForIdentification(request: IdentificationRequest) {
        if (!::identificationlauncher.isInitialized) {
            pendingRequest = request
            return
        }
        getLifecycleScope().launch {
            val context = getContext()
            // Without a context no activity can start, so the request is reported as failed.
            if (context == null) {
                getResultLiveData().value = false
                return@launch
            }

            identificationlauncher.launch(
                ConfirmIdentityActivity.createIntent(
                    context,
                    request = request
                )
            )
        }
    }

    private fun onIdentificationResult(result: ActivityResult) {
        // The lifecycle scope runs on the main thread, where LiveData.value may be set. RESULT_OK
        // gives true and anything else gives false.
        getLifecycleScope().launch {
            getResultLiveData().value = result.resultCode == FragmentActivity.RESULT_OK
        }
    }

    abstract fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>

    abstract fun getContext(): Context?

    abstract fun getLifecycleScope(): LifecycleCoroutineScope
}
