/*
 * Shows a CGPS screen on request, either as a separate activity or as a fragment in a given
 * container, and publishes the outcome as a Boolean on a shared flow. Requests made before
 * onCreate has registered the launcher are stored and replayed from onCreate. Subclasses supply
 * the context, lifecycle owner, fragment manager, root view and launcher registration. Both result
 * paths end in emitVisibility, which emits on the owner's lifecycle scope.
 */
package host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.CgpsRequester
import hr.vellenex.cgps.view.CGPSActivity
import hr.vellenex.cgps.view.CGPSFragment
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class CgpsHostBase : CgpsRequester {

    private var launcher: ActivityResultLauncher<Intent>? = null
    private var pendingCgpsType: CgpsType? = null
    private var pendingContainer: Int? = null
    /**
     * With no replay, collectors only get results emitted after they subscribe.
     */
    private val result = MutableSharedFlow<Boolean>()
    override val resultFlow: MutableSharedFlow<Boolean>
        get() = result

    abstract val hostContext: Context
    abstract val hostLifecycleOwner: LifecycleOwner
    abstract fun registerResultLauncher(
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent>
    abstract val hostFragmentManager: FragmentManager
    abstract val hostRootView: View

    override fun askForCGPS(
        request: CgpsType,
        container: Int?
    ) {
        val activityLauncher = launcher
        if (activityLauncher == null) {
            // Only one request is kept: a later call replaces it, container included.
            pendingCgpsType = request
            pendingContainer = container
            return
        }
        
        // A null container opens CGPSActivity; a container id places CGPSFragment in that view.
        when(container) {
            null -> {
                activityLauncher.launch(CGPSActivity.createIntent(hostContext, request))
            }

            else -> {
                // Throws if the id is not under the root view; the container is shown before the
                // fragment is added.
                val view = hostRootView.findViewById<View>(container)!!
                view.visibility = View.VISIBLE
                val fragmentManager = hostFragmentManager
                // A new listener for the same key replaces the earlier one, and results reach it
                // only while the owner is at least STARTED.
                fragmentManager.setFragmentResultListener(
                    "cgps_result_request_key",
                    hostLifecycleOwner
                ) { requestKey, bundle ->
                    onFragmentResult(container, requestKey, bundle)
                }
                fragmentManager.beginTransaction()
                    .replace(container, CGPSFragment.newInstance(request))
                    .commit()
            }
        }
    }

    private fun onFragmentResult(
        fragmentId: Int,
        requestKey: String,
        result: Bundle
    ) {
        // A missing key counts as failure.
        val success = result.getBoolean("cgps_result", false)
        val view = hostRootView.findViewById<View>(fragmentId)!!
        // Success hides the container, while failure keeps it shown.
        view.visibility = if (success) View.GONE else View.VISIBLE

        emitVisibility(success)
    }

    private fun onActivityResult(result: ActivityResult) {
        // Any code other than RESULT_OK, cancel included, is reported as false.
        emitVisibility(result.resultCode == Activity.RESULT_OK)
    }

    private fun emitVisibility(value: Boolean) {
        // emit suspends, so it runs in a coroutine; cancelling the owner's scope drops results not
        // yet sent.
        hostLifecycleOwner.lifecycleScope.launch {
            result.emit(value)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Registered in onCreate, while registerForActivityResult is still allowed.
        launcher = registerResultLauncher { result ->
            onActivityResult(result)
        }
        pendingCgpsType?.let {
            // Cleared before replaying so that this call, which now has a launcher, does not queue
            // the request again.
            pendingCgpsType = null
            askForCGPS(it, pendingContainer)
        }
    }
}
