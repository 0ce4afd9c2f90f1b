package hr.vellenex.feature.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * Directs the given [IdentificationRequest] to [IdentificationHandler]
 *
 * @property activity the parent FragmentActivity that allows access to the context and lifecycleScope
 */
class ActivityIdentityHost(private val activity: FragmentActivity): IdentificationHandler() {

    /**
     * Registers the callback for an activity result using the [registerForActivityResult]
     *
     * @param callback The callback object that implements the ActivityResultCallback interface
     * @return [ActivityResultLauncher] which launches the [ConfirmIdentityActivity]
     */
    override fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
        // Called only from onCreate, before the activity is STARTED, as the registration API
        // requires.
        return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    /**
     * Adding the observer also delivers onCreate if the activity is already created, but the host
     * must be built before the activity is STARTED or registration fails.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * An activity is always its own context, so the no-context failure path never applies here.
     */
    override val context: Context?
        get() = activity

    override val lifecycleScope: LifecycleCoroutineScope
        get() = activity.lifecycleScope
}
