/*
 * Shows a congratulation screen and then hands back to the caller the SocialActivity it was
 * started with. createIntent packs the SocialActivity and an optional Mate as extras. onCreate
 * fills the title and subtitle from them and wires the bottom button, whose click returns the
 * activity extra with RESULT_OK and closes the screen.
 */
package hr.vellenex.pots.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.analytics.enableEdgeToEdge
import app.analytics.setDebouncedClickListener
import app.base.ui.BindingActivity
import app.common.isTrue
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.pots.databinding.ActivityPotCongratulationBinding
import app.resources2.StringResources

class CongratulationActivity : BindingActivity() {
    override val binding: ActivityPotCongratulationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPotCongratulationBinding.inflate(layoutInflater)
    }

    /**
     * Read lazily from the extras; a missing extra, or one of another type, yields null, which
     * selects the subtitle without a name.
     */
    private val beneficiary: Mate? by lazy {
        intent.getParcelableExtra<Parcelable>("beneficiary") as? Mate
    }

    private fun setUpBottomButton() = binding.bottomButton.setDebouncedClickListener {
        val returnIntent = Intent().apply {
            // Re-reads the extra given to createIntent, so the caller gets back the same
            // SocialActivity; if the cast fails, null is put instead.
            putExtra("activity", intent.getParcelableExtra<Parcelable>("activity") as? SocialActivity)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun populateViews() {
        // The title's format argument is a fixed character sequence, not user data.
        binding.congratulationTxt.text = getString(StringResources.potCongratulationTitle, "\uD83D\uDC4A")
        binding.congratulationSubtitleTxt.text =
            if (beneficiary?.firstName?.isNotEmpty().isTrue()) {
                getString(StringResources.potCongratulationSubtitleWithName, beneficiary?.firstName)
            } else {
                getString(StringResources.potCongratulationSubtitle)
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        populateViews()
        setUpBottomButton()
    }

    companion object {
        fun createIntent(
            context: Context,
            socialActivity: SocialActivity,
            beneficiary: Mate?
        ) = Intent(context, CongratulationActivity::class.java).apply {
            putExtra("activity", socialActivity)
            putExtra("beneficiary", beneficiary)
        }
    }
}
