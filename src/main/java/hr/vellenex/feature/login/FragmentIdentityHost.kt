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

/**
 * Directs the given [IdentificationRequest] to [IdentificationHandler]
 *
 * @property fragment the parent Fragment that allows access to the context and lifecycleScope
 */
class FragmentIdentityHost(private val fragment: Fragment): IdentificationHandler() {

    /**
     * Registers the callback for an activity result using the [registerForActivityResult]
     *
     * @param callback The callback object that implements the ActivityResultCallback interface
     * @return [ActivityResultLauncher] which launches the [ConfirmIdentityActivity]
     */
    override fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> {
        // Must happen before the fragment is STARTED; it is only called from onCreate.
        return fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    init {
        // Uses the fragment's own lifecycle, not its view lifecycle, so the launcher is registered
        // once per fragment instance.
        fragment.lifecycle.addObserver(this)
    }

    /**
     * Null while the fragment is not attached; a request made then is reported as failed.
     */
    override val context: Context?
        get() = fragment.context

    override val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope
}
