/*
 * Binds the shared identification flow to a FragmentActivity, which provides the result launcher,
 * context and lifecycle scope for BaseIdentificationHelper. Observing the activity's lifecycle
 * triggers launcher registration and the replay of any early request.
 */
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

class ActivityIdentificationHelper(
    private val activity: FragmentActivity,
) : BaseIdentificationHelper() {

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * The plain start-for-result contract hands back the raw result code, which the base class
     * compares with RESULT_OK.
     */
    override fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    override fun getContext(): Context? = activity

    override fun getLifecycleScope(): LifecycleCoroutineScope = activity.lifecycleScope
}
