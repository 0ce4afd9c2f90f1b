/*
 * Shows a user-selection screen and returns the picked value to the caller. The caller builds the
 * launch Intent with createIntent, and onCreate reads the settings back out of it. On first
 * creation it adds UserSelectionFragment and listens for a fragment result under
 * settings.resultKey. When that result arrives, returnResult copies the Parcelable into the
 * activity result with RESULT_OK and finishes. If the extra is missing or is another Parcelable
 * type, no fragment and no listener are set up.
 */
package hr.vellenex.userselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.commit
import app.base.ui.BindingActivity
import hr.vellenex.userselection.databinding.ActivityUserSelectionBinding
import app.analytics.enableEdgeToEdge

class UserSelectionActivity : BindingActivity() {

    override val binding: ActivityUserSelectionBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityUserSelectionBinding.inflate(layoutInflater)
    }

    /**
     * Null when the extra is absent or the cast fails, which makes onCreate skip all setup.
     */
    private val settings: UserSelectionSettings? by lazy {
        intent.getParcelableExtra<Parcelable>(USER_SELECTION_SETTINGS_EXTRA) as? UserSelectionSettings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        settings?.let { settings ->
            if (savedInstanceState == null) supportFragmentManager.commit {
                // This runs only on first creation because the fragment manager restores the
                // fragment after recreation, and replacing it would throw away its state.
                replace(R.id.fragmentContainer, UserSelectionFragment.newInstance(settings = settings))
            }
            // This is registered on every creation and tied to this activity's lifecycle, so a
            // result sent after rotation still reaches returnResult.
            supportFragmentManager.setFragmentResultListener(
                settings.resultKey,
                this,
                { requestKey, bundle ->
                    returnResult(
                        settings = settings,
                        requestKey = requestKey,
                        result = bundle
                    )
                }
            )
        }
    }

    private fun returnResult(
        settings: UserSelectionSettings,
        requestKey: String,
        result: Bundle,
    ) {
        // The value is read and re-put under settings.resultKey, so the caller reads the same key
        // it passed in.
        setResult(
            RESULT_OK,
            Intent().putExtra(
                settings.resultKey,
                result.getParcelable<Parcelable>(settings.resultKey)
            )
        )
        finish()
    }

    companion object {
        private const val USER_SELECTION_SETTINGS_EXTRA = "user_selection_settings_extra"

        fun createIntent(
            context: Context,
            settings: UserSelectionSettings,
        ): Intent = Intent(context, UserSelectionActivity::class.java)
            .putExtra(USER_SELECTION_SETTINGS_EXTRA, settings)
    }
}
