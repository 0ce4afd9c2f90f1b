/*
 * Hosts the selection fragment in an edge-to-edge activity, which callers start through the
 * companion's intent factory.
 */
package hr.vellenex.feature.webview.velrenex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.enableEdgeToEdge
import app.base.ui.BindingActivity
import app.donations.ViewIds as ContainerIds
import hr.vellenex.feature.webview.databinding.ActivityBelteTixPlatformSelectionBinding
import kotlin.LazyThreadSafetyMode

class VelreNexSelectionActivity : BindingActivity() {

    /**
     * The binding is inflated on first access with no locking, so it must only be read from one
     * thread.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityBelteTixPlatformSelectionBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(ContainerIds.fragmentContainer, VelreNexSelectionFragment())
                .commit()
        }
    }

    companion object {
        /** Create an intent to start the activity. */
        fun createIntent(context: Context) = Intent(context, VelreNexSelectionActivity::class.java)
    }

}
