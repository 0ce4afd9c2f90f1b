package hr.vellenex.feature.login

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ui.IdentificationViewModel
import hr.vellenex.coreui.fragment.IdentificationRequest
import kotlinx.coroutines.launch

/**
 * Listens to the [ConfirmIdentityActivity] result and returns it through the IdentificationViewModel
 *
 * @property lifecycleScope property that returns the lifecycleScope
 * @property identificationLauncher ActivityResultLauncher for receiving the [ConfirmIdentityActivity] result
 * @property resultLiveData LiveData for receiving the [ConfirmIdentityActivity] result
 * @property pendingRequest If [submitRequest] gets called before the launcher is initialized, the request
 * will be temporarily stored
 *
 * @property context property that returns the context
 * @property registerLauncher method for linking the launcher to the result listener
 *
 */
abstract class IdentificationHandler:IdentificationViewModel, DefaultLifecycleObserver {
    private var identificationLauncher: ActivityResultLauncher<Intent>? = null
    private var pendingRequest: IdentificationRequest? = null
    /**
     * Holds null until the first result arrives.
     */
    private val resultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A LiveData value that gets updated whenever the [ConfirmIdentityActivity] returns a response
     */
    override val identificationResult: MutableLiveData<Boolean>
        get() = resultLiveData

    /**
     * Registers the identification launcher and submits a request that was made before
     *
     * @param owner the LifecycleOwner that is being created
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Registered in onCreate because registerForActivityResult throws once the owner is
        // STARTED.
        identificationLauncher = registerLauncher { result ->
            lifecycleScope.launch {
                // Any code other than RESULT_OK, including a cancelled activity, is reported as
                // false.
                identificationResult.value = result.resultCode == RESULT_OK
            }
        }
        //checks whether a request was made before the launcher was initialized
        pendingRequest?.let {
            // Cleared before resubmitting so it runs once; the launcher is set now, so it cannot
            // be stored again.
            pendingRequest = null
            submitRequest(it)
        }
    }

    /**
     * This method is called on request from the IdentificationViewModel
     * It starts an activity where the user can enter the identification data
     * Publishes through [identificationResult] whether the identification was successful
     *
     * @param request [IdentificationRequest] that needs to be forwarded to the [ConfirmIdentityActivity]
     */
    override fun submitRequest(request: IdentificationRequest) {
        // Only one request is held; a second call before onCreate replaces the first.
        if (identificationLauncher == null) {
            pendingRequest = request
            return
        }
        lifecycleScope.launch {
            val context = context
            // With no context the activity cannot start, so failure is reported instead of leaving
            // the result unset.
            if (context == null) {
                identificationResult.value = false
                return@launch
            }
            // Safe to assert: the launcher is only ever assigned a non-null value and never
            // cleared.
            identificationLauncher!!.launch(ConfirmIdentityActivity.createIntent(context, request))
        }
    }

    abstract val lifecycleScope: LifecycleCoroutineScope

    abstract val context: Context?

    abstract fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>
}
