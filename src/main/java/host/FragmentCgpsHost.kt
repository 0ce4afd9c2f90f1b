/*
 * Connects CgpsHostBase to a Fragment. The hosting activity is the context and the fragment is the
 * lifecycle owner. CGPS fragments go into its child fragment manager, and containers are looked up
 * in the fragment's own view.
 */
package host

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

class FragmentCgpsHost(
    private val fragment: Fragment
) : CgpsHostBase() {

    override val hostContext: Context
        get() = fragment.requireActivity()

    override val hostLifecycleOwner: LifecycleOwner
        get() = fragment

    override val hostFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    override val hostRootView: View
        get() = fragment.requireView()

    init {
        // Observes the fragment's own lifecycle rather than its view's, so the launcher is
        // registered in the fragment's onCreate.
        fragment.lifecycle.addObserver(this)
    }

    override fun registerResultLauncher(
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent> {
        return fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }
}
