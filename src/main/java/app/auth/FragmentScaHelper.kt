/*
 * Adapts the base activation launcher to a Fragment. The context, the coroutine scope and the
 * activity-result launcher all come from the wrapped fragment, and construction registers the
 * helper as an observer of that fragment's lifecycle.
 */
package app.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.wallet3.CardActionController

class FragmentScaHelper(
    private val fragment: Fragment,
    scaRepository: CardActionController,
) : BaseActivationLauncher(scaRepository) {
    init {
        fragment.lifecycle.addObserver(this)
    }

    override val context: Context?
        get() = fragment.context
    override val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope

    /**
     * AndroidX accepts this registration only before the fragment is created, so it must run
     * during initialization.
     */
    override fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        callback,
    )
}
