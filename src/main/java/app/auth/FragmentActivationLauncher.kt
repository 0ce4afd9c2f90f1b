/*
 * Binds the activation flow to a FragmentActivity. It observes the activity's lifecycle so the
 * base onCreate registers the launcher, and it supplies the activity as the context and its
 * lifecycleScope for launches and result delivery.
 */
package app.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.wallet3.CardActionController

class FragmentActivationLauncher(
    private val activity: FragmentActivity,
    scaRepository: CardActionController
) : BaseActivationLauncher(scaRepository) {

    /**
     * Registering the observer at construction ensures onCreate runs registration for this
     * activity.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    override fun registerLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback )


    override val context: Context?
        get() = activity

    override val lifecycleScope: LifecycleCoroutineScope
        get() = activity.lifecycleScope
}
