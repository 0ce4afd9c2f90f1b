/*
 * Connects the shared CGPS flow to a Fragment host. CGPSFragment is added through the child
 * fragment manager, so the container id must belong to this fragment's own view.
 */
package hr.vellenex.cgps

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class FragmentCGPSHelper(
    private val fragment: Fragment
) : BaseCGPSHelper(){

    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun getContext(): Context = fragment.requireActivity()
    override fun getFragmentManager(): FragmentManager = fragment.childFragmentManager
    override fun getLifecycleOwner(): LifecycleOwner = fragment
    /**
     * requireView and requireActivity throw when the fragment has no view or is not attached. The
     * container path of showCgps therefore needs the fragment's view to exist.
     */
    override fun getRootView2(): View = fragment.requireView()
    override fun registerResultLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
}
