/*
 * Shows a static meal-voucher onboarding screen. It adds a link into the description text, wires
 * one button to the cards deeplink and another to close the screen, and renders two Compose price
 * cards. The view model is registered as a lifecycle observer at the start of onCreate, so its
 * resume handling follows this activity. Both cards open the view model's baseUrl when tapped.
 */
package hr.vellenex.wallet.onboarding.mealvoucher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import base.BaseActivity
import browser.openUrl
import components.PriceCard
import extensions.setLinkSpan
import extensions.setSafeOnClickListener
import extensions.setUpWindow
import hr.vellenex.core.zalretor.CardsDeeplink
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.wallet.databinding.ActivityNewBalanceDetailsBinding
import links.Links
import org.koin.androidx.viewmodel.ext.android.viewModel
import strings.R
import designsystem.theme.AppTheme

class MealVoucherOnboardingActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, MealVoucherOnboardingActivity::class.java)
    }

    /**
     * NONE skips locking, so the binding must be read from one thread only.
     */
    override val binding: ActivityNewBalanceDetailsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNewBalanceDetailsBinding.inflate(layoutInflater)
    }

    private val viewModel: MealVoucherOnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpWindow(this)

        // Without this, the view model never receives onResume and the user refresh never runs.
        lifecycle.addObserver(viewModel)

        // The existing layout text is copied into a builder so setLinkSpan can attach
        // Links.MEAL_VOUCHER_ONBOARDING to the link label, then the result replaces the text.
        binding.descriptionText.text = SpannableStringBuilder(binding.descriptionText.text).also { builder ->
            val text = getString(R.string.meal_voucher_onboarding_link)
            builder.setLinkSpan(this, text, Links.MEAL_VOUCHER_ONBOARDING)
        }

        binding.ouradviceSpendCta.setSafeOnClickListener {
            startActivity(getDeeplinkNavigator().createIntent(CardsDeeplink()))
        }

        binding.bottomButton.setSafeOnClickListener {
            finish()
        }

        // The average comes from a PriceWithCents factory, while the maximum is built from a fixed
        // literal. Both use the default currency.
        val averageAmount = PriceWithCents.averageAmount(Currency.defaultCurrency())
        val maximumAmount = PriceWithCents(11_00, Currency.defaultCurrency())

        // Both cards share viewModel.baseUrl, which may be an empty string.
        binding.averageAmountView.setContent {
            AppTheme {
                PriceCard(price = averageAmount) { openUrl(viewModel.baseUrl, this) }
            }
        }

        binding.maximumAmountView.setContent {
            AppTheme {
                PriceCard(price = maximumAmount) { openUrl(viewModel.baseUrl, this) }
            }
        }
    }

}
