/*
 * Hosts the CGPS screen as a full-screen activity and turns its outcome into an activity result.
 * The caller builds the intent with createIntent, which stores the CgpsType under the same extra
 * key that onCreate reads back. onCreate then adds CGPSFragment once and listens for the fragment
 * result key that the fragment sets. onCgpsResult maps the boolean in that result to RESULT_OK or
 * RESULT_CANCELED and finishes, while a back press or a tap on the image finishes as cancelled.
 */
package hr.vellenex.cgps.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import app.base.ui.BindingActivity
import app.analytics.enableEdgeToEdge
import app.analytics.rootView
import app.analytics.setDebouncedClickListener
import app.common.finishWithResult
import hr.vellenex.cgps.databinding.ActivityCgpsBinding
import hr.vellenex.core.remotemodels.cgps.CgpsType
import app.donations.ViewIds as CgpsViewIds

class CGPSActivity : BindingActivity() {

    /* region BindingActivity.* */

    override val binding: ActivityCgpsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCgpsBinding.inflate(layoutInflater)
    }

    /* endregion */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing puts content under the status bar, so the listener below pushes the
        // image down by the status bar height.
        enableEdgeToEdge()

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets: WindowInsetsCompat ->
            applyWindowInsets(insets)
        }

        onBackPressedDispatcher.addCallback(this) {
            finishWithResult(
                resultCode = Activity.RESULT_CANCELED
            )
        }

        // Returning here skips adding the fragment, the result listener and the image click
        // handler; the back callback registered above stays active.
        val cgpsType = intent.getParcelableExtra<Parcelable>("cgps_type_extra") as? CgpsType ?: return

        /* Show CGPSFragment. */
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // This runs only on a fresh start: after recreation the fragment manager restores the
            // fragment itself, and adding it again would stack a second one.
            add(
                CgpsViewIds.fragmentContainer,
                CGPSFragment.newInstance(cgpsType)
            )
        }.commit()

        /* Add result listener. */
        supportFragmentManager.setFragmentResultListener(
            "cgps_result_request_key",
            this,
            ::onCgpsResult
        )

        /* Add onClickListeners. */
        binding.image.setDebouncedClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        /* Apply window insets to the UI. */
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

        binding.apply {
            image.updateLayoutParams<ConstraintLayout.LayoutParams> {
                updateMargins(top = systemBarsInsets.top)
            }
        }

        return insets
    }

    private fun onCgpsResult(
        requestKey: String,
        arg: Bundle
    ) {
        // A missing key counts as not accepted.
        val wasAccepted = arg.getBoolean("cgps_result", false)

        if (wasAccepted) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }

    companion object {
        /* region Intent.* */

        fun createIntent(context: Context, cgpsType: CgpsType): Intent =
            Intent(context, CGPSActivity::class.java)
                .putExtra("cgps_type_extra", cgpsType as Parcelable)

        /* endregion */
    }
}
