/*
 * Shows the CGPS screen either as a separate activity or as a fragment placed in a given
 * container, and reports the outcome as a Boolean on resultFlow. Subclasses supply the host's
 * context, fragment manager, lifecycle owner, root view and result launcher registration. The
 * launcher exists only after onCreate, so a showCgps call made earlier is held in the two pending
 * fields and replayed from onCreate. Results from both the activity path and the fragment path
 * pass through handleCGPSResult.
 */
package hr.vellenex.cgps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import bq.CgpsHelper
import hr.vellenex.cgps.view.CGPSActivity
import hr.vellenex.cgps.view.CGPSFragment
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BaseCGPSHelper : CgpsHelper {

    abstract fun getContext(): Context
    abstract fun getFragmentManager(): androidx.fragment.app.FragmentManager
    abstract fun getLifecycleOwner(): LifecycleOwner
    abstract fun getRootView2(): View
    abstract fun registerResultLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>

    private var launcher: ActivityResultLauncher<Intent>? = null
    private var pendingCgpsType: CgpsType? = null
    private var pendingFragmentContainerId: Int? = null

    /**
     * Emits inside the host's lifecycleScope because emit suspends, so the emission is cancelled
     * along with the host. The flow has no replay, so a result emitted while nothing collects is
     * never delivered.
     */
    private fun handleCGPSResult(success: Boolean) {
        getLifecycleOwner().lifecycleScope.launch {
            resultFlow.emit(success)
        }
    }

    override val resultFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    override fun showCgps(cgpsType: CgpsType, fragmentContainerId: Int?) {
        // The launcher is registered in onCreate; until then the request is deferred
        if (launcher == null) {
            // Only the latest early request is kept, because a second call before onCreate
            // overwrites the first.
            pendingCgpsType = cgpsType
            pendingFragmentContainerId = fragmentContainerId
            return
        }

        if (fragmentContainerId == null) {
            launcher!!.launch(CGPSActivity.newIntent(getContext(), cgpsType))
        } else {
            val root = getRootView2()
            val container = root.findViewById<View>(fragmentContainerId)
            container.visibility = View.VISIBLE

            val manager = getFragmentManager()
            // The listener uses a fixed key and the host as its owner, so it is removed when the
            // host is destroyed and a later call replaces it. A bundle without "cgps_result"
            // counts as a failure.
            manager.setFragmentResultListener(
                "cgps_result_request_key",
                getLifecycleOwner()
            ) { _, result ->
                val success = result.getBoolean("cgps_result", false)
                val containerView = getRootView2().findViewById<View>(fragmentContainerId)
                containerView.visibility = if (success) View.GONE else View.VISIBLE  // hide the container on success
                handleCGPSResult(success)
            }

            manager.beginTransaction()
                .replace(fragmentContainerId, CGPSFragment.newInstance(cgpsType))
                .commit()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Any result code other than RESULT_OK, for example a cancelled activity, is reported as
        // false.
        launcher = registerResultLauncher { result ->
            handleCGPSResult(result.resultCode == Activity.RESULT_OK)
        }
        pendingCgpsType?.let {
            val containerId = pendingFragmentContainerId
            // The pending fields are cleared before the replay. The launcher is now set, so
            // showCgps runs the request instead of storing it again.
            pendingCgpsType = null
            pendingFragmentContainerId = null
            showCgps(it, containerId)
        }
    }
}
