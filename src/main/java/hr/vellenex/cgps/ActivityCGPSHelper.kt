/*
 * Connects the shared CGPS flow to a FragmentActivity host. Each hook of BaseCGPSHelper is
 * answered from the activity, its supportFragmentManager or the root of its content view, so a
 * fragment container id may refer to any view in the activity's window.
 */
package hr.vellenex.cgps

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class ActivityCGPSHelper(
    private val activity: FragmentActivity,
) : BaseCGPSHelper() {

    init {
        // This runs after BaseCGPSHelper's fields are initialised. If the activity is already
        // created, addObserver delivers onCreate at once, and that call can register the launcher
        // and replay a pending request.
        activity.lifecycle.addObserver(this)
    }

    override fun getContext(): Context = activity
    override fun getFragmentManager(): androidx.fragment.app.FragmentManager = activity.supportFragmentManager
    override fun getLifecycleOwner(): LifecycleOwner = activity
    override fun getRootView2(): View = activity.findViewById<View>(android.R.id.content).rootView
    override fun registerResultLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
}
