/*
 * Hosts a selection fragment in its own screen and returns the chosen item to the caller as an
 * activity result. The caller builds the launch intent with createIntent, which packs a
 * VeldaRelSettings under one extra key. onCreate reads the settings lazily, puts a
 * VeldaRelFragment built from resultKey and programs into the container, and listens for a
 * fragment result under that same key. When that result arrives, its parcelable is copied into the
 * activity result under resultKey, so the caller reads it back with the key it supplied.
 */
package hr.vellenex.program.view.activty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.commit
import app.base.ui.BindingActivity
import app.analytics.enableEdgeToEdge
import hr.vellenex.program.R
import hr.vellenex.program.databinding.ActivityVeldaRelBinding
import hr.vellenex.program.nav.VeldaRelSettings
import program.selection.VeldaRelFragment

/**
 * Written by createIntent and read by the settings lookup.
 */
private const val SELECTABLE_ENTITIES_EXTRA = "SELECTABLE_ENTITIES_EXTRA"

class VeldaRelActivity : BindingActivity() {
    override val binding: ActivityVeldaRelBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityVeldaRelBinding.inflate(layoutInflater)
    }

    /**
     * Null when the extra is missing or is not a VeldaRelSettings; onCreate then adds no
     * fragment and no result listener, so the screen stays empty.
     */
    private val settings by lazy {
        val extra = intent.getParcelableExtra<Parcelable>(SELECTABLE_ENTITIES_EXTRA)
        extra as? VeldaRelSettings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // resultKey names the fragment's result, the listener's key and the returned extra, so all
        // three must match.
        settings?.let { dialogOptions ->
            supportFragmentManager.commit {
                replace(
                    R.id.fragmentContainerView,
                    VeldaRelFragment.newInstance(
                        dialogOptions.resultKey,
                        dialogOptions.programs
                    )
                )
            }
            // Hands the selected item back to the caller and closes the screen
            supportFragmentManager.setFragmentResultListener(
                dialogOptions.resultKey,
                this,
            ) { _, result ->
                setResult(
                    RESULT_OK,
                    Intent().putExtra(
                        dialogOptions.resultKey,
                        result.getParcelable<Parcelable>(dialogOptions.resultKey)
                    )
                )
                // setResult runs before finish so the caller receives RESULT_OK together with the
                // selected item.
                finish()
            }
        }
    }

    companion object {
        /**
         * The settings object is the only extra, and onCreate depends on it to show anything.
         */
        fun createIntent(context: Context, programs: VeldaRelSettings): Intent {
            return Intent(context, VeldaRelActivity::class.java)
                .putExtra(SELECTABLE_ENTITIES_EXTRA, programs)
        }
    }
}
