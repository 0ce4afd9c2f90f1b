/*
 * Connects CgpsHostBase to a FragmentActivity. The activity supplies the context, the lifecycle
 * owner, its support fragment manager, the window's root view and the result launcher.
 */
package host

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class ActivityCgpsHost(
    private val activity: FragmentActivity
) : CgpsHostBase() {

    override val hostContext: Context
        get() = activity

    override val hostLifecycleOwner: LifecycleOwner
        get() = activity

    override val hostFragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Throws if the content view is missing; rootView climbs to the window's top view, so
     * containers can be found anywhere in the window.
     */
    override val hostRootView: View
        get() = activity.findViewById<View>(android.R.id.content)!!.rootView

    init {
        // Observing the lifecycle lets the base class register the launcher in onCreate.
        // registerForActivityResult throws once the activity is started, so this host must be
        // built before that.
        activity.lifecycle.addObserver(this)
    }

    override fun registerResultLauncher(
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent> {
        return activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }
}
