/*
 * Shows a screen that explains the meal-voucher balance. It styles part of the fee text, wires two
 * buttons and draws two sample balance cards in Compose. The Koin-provided observer is added to
 * the lifecycle before any content is set up. Its baseUrl is opened in the browser when either
 * card's limits link is tapped. One button opens the smart cards list and the other closes the
 * screen.
 */
package hr.vellenex.wallet.onboarding.mealvoucher

import android.os.Bundle
import android.text.SpannableStringBuilder
import app.analytics.applyTextAppearance
import app.analytics.enableEdgeToEdge
import app.analytics.setOnSafeClickListener as onSafeClick
import app.base.ui.BindingActivity
import app.charity3.DayState
import app.charity3.MealVoucherBalance
import app.common.openInBrowser
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.onboarding.ui.ConfigurationLifecycleObserver
import app.resources2.StringResources.ResourceIds
import theme.BottomSheetStyles as TextAppearance
import designsystem.theme.DSTheme
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.wallet.databinding.ActivityNewBalanceDetailsBinding
import kotlin.LazyThreadSafetyMode

class MealVoucherBalanceExplanationActivity : BindingActivity() {
    /**
     * NONE skips locking, which holds only while binding is read on the main thread, as onCreate
     * does.
     */
    override val binding: ActivityNewBalanceDetailsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNewBalanceDetailsBinding.inflate(layoutInflater)
    }

    private val viewModel: ConfigurationLifecycleObserver by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        lifecycle.addObserver(viewModel)
        val feeText = binding.feeText
        // The builder copies the text already in the layout, gets the highlight appearance applied
        // for the explanation_highlight string, and then replaces the view's text.
        val builder = SpannableStringBuilder(binding.feeText.text)
        builder.applyTextAppearance(this, getString(ResourceIds.explanation_highlight), TextAppearance.HIGHLIGHT)
        feeText.text = builder
        binding.ouradviceSpendCta.onSafeClick {
            startActivity(activityIntentFactory.intentFor(SmartCardsList()))
        }
        binding.bottomButton.onSafeClick {
            finish()
        }
        val dayToAdd = PriceWithCents.withCurrency(Currency.defaultCurrency())
        // Both cards are fixed sample states: the top one a zero amount and the bottom one a set
        // amount of 1100, each a full day.
        val dayToApprove = PriceWithCents(1100, Currency.defaultCurrency())
        // Each card passes its price as both the first and third DayOn argument, with false
        // between them.
        binding.composeTop.setContent {
            DSTheme {
                MealVoucherBalance(
                    dailyBalance = DayState.DayOn(dayToAdd, false, dayToAdd),
                    onLimitsClick = { openInBrowser(viewModel.baseUrl, this@MealVoucherBalanceExplanationActivity) },
                )
            }
        }
        binding.composeBottom.setContent {
            // The same theme wraps each card, so both render with one style.
            DSTheme {
                MealVoucherBalance(
                    dailyBalance = DayState.DayOn(dayToApprove, false, dayToApprove),
                    onLimitsClick = { openInBrowser(viewModel.baseUrl, this@MealVoucherBalanceExplanationActivity) },
                )
            }
        }
    }

    companion object
}
