/*
 * Hosts the top-up configuration screen for a card passed in the launching intent. It draws a
 * Compose Screen and passes that screen's callbacks, along with results from the payment-method,
 * add-card and CVV sheets, to a TopupViewModel built with that card. The view model sends back
 * result intents, which are held and returned on finish. It also sends navigation effects, which
 * open a CVV sheet, a payment flow whose status is fed back, a card dialog or a web view. Local
 * Compose state tracks the onboarding step on screen, and the back, continue and edit callbacks
 * move between these steps.
 */
package hr.vellenex.feature.card.topup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import hr.vellenex.feature.cardselection.databinding.DialogDeleteYesNoBinding
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import app.topup.TopUpOnboardingStep
import app.dialogs.CvvBottomSheet
import app.cardform.AddCreditCardFragment
import app.profile.observeEvent
import app.analytics.enableEdgeToEdge
import app.analytics.setDebouncedClickListener
import app.navigation.AuthenticatedWebView
import app.resources2.StringResources
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TopupConfigurationActivity : ScaffoldActivity(),
    SelectPaymentMethodBottomSheetFragment.CardSelectedListener,
    CvvBottomSheet.CvvListener {

    companion object {
        /**
         * Stores the card under the same extra key that the view model parameters read back below.
         */
        fun createIntent(context: Context, lunchrCard: LunchrCard): Intent =
            Intent(context, TopupConfigurationActivity::class.java)
                .putExtra("extra_lunchr_card", lunchrCard)
    }

    /**
     * The card is read when the view model is first used; a missing extra, or one that is not a
     * LunchrCard, passes null.
     */
    private val viewModel: TopupViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("extra_lunchr_card") as? LunchrCard
        )
    }

    /**
     * Holds the latest intent from activityIntents. It stays null until one arrives, in which case
     * finish() sets no result.
     */
    private var resultIntent: Intent? = null
    
    /**
     * Registered as a property initializer, so it exists before the activity starts. A result with
     * no data reports a null status to the view model.
     */
    private val paymentResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            viewModel.onPaymentStatus(result.data?.let { PaymentStatus.fromIntent(it) })
        }

    /**
     * The payment-method sheet is only expected to list credit cards here, so choosing a wallet or
     * pot throws IllegalStateException.
     */
    override fun onWalletSelected(wallet: Wallet) =
        error("no wallet should be visible here")

    override fun onPotSelected(pot: Pot) =
        error("no pot should be visible here")

    override fun onCreditCardAdded(creditCard: CreditCard) =
        viewModel.onCardAdded(creditCard)

    override fun onCreditCardRemoved(creditCard: CreditCard) =
        viewModel.selectCard(creditCard)

    override fun onCvvEntered(cvv: String) =
        viewModel.onCvvEntered(cvv)

    override fun onCreditCardSelected(creditCard: CreditCard) =
        viewModel.confirmCardDeletion(creditCard)

    @Composable
    override fun SheetContentHost.drawContent() {

        val navigationState = viewModel.uiState.collectAsStateWithLifecycle()
        // The starting step is read once from the current uiState. remember keeps later emissions
        // from resetting it, which is why the effect below handles changes.
        var configState by remember { 
            mutableStateOf(if(navigationState.value.shouldOnboard) TopUpOnboardingStep.OnboardingHome
                else TopUpOnboardingStep.OnboardedHome) }

        // Null until the flow is collected, so the effect only reacts to emitted values
        val shouldOnboard = viewModel.uiState.collectAsStateWithLifecycle(initialValue = null).value?.shouldOnboard

        // Reruns each time shouldOnboard changes and forces the step back to the matching home.
        // While the value is null, the current step is left as it is.
        LaunchedEffect(shouldOnboard) {
            if(shouldOnboard == true) {
                configState = TopUpOnboardingStep.OnboardingHome
            } else if(shouldOnboard == false) {
                configState = TopUpOnboardingStep.OnboardedHome
            }
        }

        // The lambdas are passed by position, so their order decides which Screen action each one
        // handles.
        Screen(
            configState,
            navigationState.value,
            {
                AddCreditCardFragment.create()
                    .show(supportFragmentManager, "ADD_CARD")
            },
            {
                onCreditCardRemoved(it)
            },
            {
                // On the onboarding card step, picking a card ends onboarding by enabling top-up
                // and saving. On any other step it only returns to OnboardedHome, without saving
                // here.
                onCreditCardRemoved(it)
                if(configState == TopUpOnboardingStep.OnboardingCardConfig) {
                    viewModel.setTopupEnabled(true)
                    viewModel.onSave()
                } else {
                    configState = TopUpOnboardingStep.OnboardedHome
                }
            },
            {
                viewModel.onAmountChanged(it)
            } ,
            {
                // From OnboardingAmountConfig, continue advances to the card step. From every
                // other step it lands on OnboardedHome.
                when(configState) {
                    TopUpOnboardingStep.OnboardingAmountConfig ->
                        configState = TopUpOnboardingStep.OnboardingCardConfig
                    else -> configState = TopUpOnboardingStep.OnboardedHome
                }
            },
            {
                configState = TopUpOnboardingStep.OnboardingAmountConfig
            },
            {
                // Home steps close the activity. Onboarding steps go back one step, card to amount
                // to home, and onboarded edit steps return to OnboardedHome.
                when(configState) {
                    TopUpOnboardingStep.OnboardedHome, TopUpOnboardingStep.OnboardingHome -> finish()
                    TopUpOnboardingStep.OnboardingCardConfig -> configState = TopUpOnboardingStep.OnboardingAmountConfig
                    TopUpOnboardingStep.OnboardingAmountConfig -> configState = TopUpOnboardingStep.OnboardingHome
                    TopUpOnboardingStep.OnboardedAmountConfig -> configState = TopUpOnboardingStep.OnboardedHome
                    TopUpOnboardingStep.OnboardedCardConfig -> configState = TopUpOnboardingStep.OnboardedHome
                }
            },
            {
                configState = TopUpOnboardingStep.OnboardedCardConfig
            },
            {
                configState = TopUpOnboardingStep.OnboardedAmountConfig
            },
            viewModel::onSave,
            {
                // Clears the enabled flag first, so the following save stores top-up as disabled.
                viewModel.setTopupEnabled(false)
                viewModel.onSave()
            },
            viewModel::onFaqClicked
        )
    }

    override fun finish() {
        // setResult has to run before super.finish() for the caller to receive the intent from the
        // view model.
        resultIntent?.let { i -> setResult(Activity.RESULT_OK, i) }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Receives the card from the add-card fragment through the fragment result API under this
        // request key. A bundle without the card is ignored. Tying the listener to this activity's
        // lifecycle means results are delivered only while it is started.
        supportFragmentManager.setFragmentResultListener(
            "AddCreditCardBottomSheetFragment",
            this
        ) { _, result ->
            result.getParcelable<CreditCard>("extra_credit_card_added")?.let { viewModel.selectCard(it) }
        }

        openScreen(viewModel, this)

        // Only keeps the intent; it is handed to the caller later, in finish().
        viewModel.activityIntents.observe(this) { i ->
            resultIntent = i
        }

        viewModel.navigationEvents.observeEvent(this) { event ->
            when (event) {
                is TopupEffect.EditCard -> {
                    CvvBottomSheet.newInstance(event.creditCard)
                        .show(supportFragmentManager, "CVV")
                }

                is TopupEffect.OpenExtras -> {
                    // The outcome comes back through paymentResultLauncher, which passes the
                    // payment status to the view model.
                    paymentResultLauncher.launch(
                        activityIntentFactory.intentFor(
                            path = event.extra
                        )
                    )
                }

                is TopupEffect.OpenCardDetails -> {
                    val context: Context = this@TopupConfigurationActivity
                    val card = event.creditCard
                    val topupViewModel = viewModel
                    // Inflates the custom yes/no layout and shows it right away. The message and
                    // click handlers are then set on the views that are already displayed.
                    val binding = DialogDeleteYesNoBinding.inflate(LayoutInflater.from(context))
                    val dialog = MaterialAlertDialogBuilder(context)
                        .setView(binding.root)
                        .show()
                    // Names the card by its name, or by its masked PAN when the name is null.
                    // Cards used for top-up get the message variant that takes an extra amount
                    // argument.
                    binding.messageText.text = when (card.isUsedForTopUp) {
                        false -> context.getString(
                            StringResources.deleteCardMessage,
                            card.name ?: card.maskedPan
                        )
                        true -> context.getString(
                            StringResources.deleteCardMessageWithAmount,
                            card.name ?: card.maskedPan,
                            "19 \u20ac"
                        )
                    }
                    // Confirm passes the card to onCardAdded and then closes the dialog, while
                    // cancel only closes it.
                    binding.confirmText.setDebouncedClickListener {
                        topupViewModel.onCardAdded(card)
                        dialog.dismiss()
                    }
                    binding.cancelText.setDebouncedClickListener {
                        dialog.dismiss()
                    }
                }

                is TopupEffect.OpenUrl -> {
                    // Opens the URL in the authenticated web view as a plain activity. Unlike
                    // OpenExtras, no result is read back.
                    startActivity(
                        activityIntentFactory.intentFor(
                            path = AuthenticatedWebView(
                                url = event.url,
                            ),
                        )
                    )
                }
            }
        }
    }
}
