/*
 * Renders the request form that matches the current WelsaVia state. The public ShowScreen skips a
 * null state and forwards every argument to the private Screen. Screen picks one form per state
 * type and wires only the callbacks that form accepts. Whether the validate action is enabled is
 * computed once, from the state's validity and the Boolean flag. The same SubmitState goes to
 * every form. The Refund branch also records a tracking page name taken from the wallet type.
 */
package hr.vellenex.wallet.request.welsavia

import androidx.compose.runtime.Composable
import app.compose.EligibilityForm
import app.compose.MobilityBKARefundForm
import app.compose.MobilityDefaultRefundForm
import app.compose.RefundForm
import app.compose.SubventionForm
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.request.ItemAttachment
import ui.tracking.TrackScreen
import welsavia.ui.SubmitState

@Composable
private fun Screen(
    welsaVia: WelsaVia,
    submitState: SubmitState,
    loading: Boolean,
    onAddressClick: () -> Unit,
    onDescriptionChanged: (String) -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onAttachmentAdded: (ItemAttachment) -> Unit,
    onBack: () -> Unit,
    onRuleSelected: (BenefitRefundRule) -> Unit,
    onAmountChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onKilometersChanged: (String) -> Unit,
    onTripCountChanged: (String) -> Unit,
    onMonthChanged: (Int) -> Unit,
    onRefundDestinationClicked: () -> Unit,
) {
    // Any state not listed here renders nothing. Only the Eligibility and Refund forms can pick an
    // address, and only Eligibility has the checkbox. The BKA form takes no description or
    // attachments but does take kilometres, trip count and month.
    // submitState is PREPARING while the form loads and SENDING while it is sent; loading is true once a form exists.
    val loadingState = submitState
    // Both conditions must hold: a valid state with loading false gives enabled false, as does an
    // invalid state with loading true.
    val enabled = welsaVia.isValid && loading
    // SubventionForm reports a nullable attachment, so its click is wrapped and a null item is
    // dropped instead of reaching onAttachmentAdded.
    when (welsaVia) {
        is WelsaVia.Eligibility -> EligibilityForm(
            form = welsaVia,
            loadingState = loadingState,
            isEnabled = enabled,
            onValidateClicked = onSubmit,
            onBackPressed = onBack,
            onMerchantChangeClicked = onAddressClick,
            onDescriptionChange = onDescriptionChanged,
            onAttachmentClicked = onAttachmentAdded,
            onRefundChecked = onCheckedChanged,
        )

        is WelsaVia.EligibilityState.MobilityDefault -> MobilityDefaultRefundForm(
            form = welsaVia,
            loadingState = loadingState,
            enabled = enabled,
            onValidateClicked = onSubmit,
            onBackPressed = onBack,
            onDescriptionChange = onDescriptionChanged,
            onAttachmentClicked = onAttachmentAdded,
            onRuleSelected = onRuleSelected,
            onAmountChanged = onAmountChanged,
            onRefundDestinationClicked = onRefundDestinationClicked,
        )

        is WelsaVia.EligibilityState.MobilityBKA -> MobilityBKARefundForm(
            form = welsaVia,
            loadingState = loadingState,
            enabled = enabled,
            onValidateClicked = onSubmit,
            onBackPressed = onBack,
            onRuleSelected = onRuleSelected,
            onKilometersChanged = onKilometersChanged,
            onMonthChanged = onMonthChanged,
            onTripsCountChanged = onTripCountChanged,
            onRefundDestinationClicked = onRefundDestinationClicked,
        )

        is WelsaVia.EligibilityState.SubventionRefund -> SubventionForm(
            form = welsaVia,
            loadingState = loadingState,
            enabled = enabled,
            onValidateClicked = onSubmit,
            onBackPressed = onBack,
            onDescriptionChanged = onDescriptionChanged,
            onAmountChanged = onAmountChanged,
            onAttachmentClicked = { it?.let(onAttachmentAdded) },
            onRefundDestinationClicked = onRefundDestinationClicked,
        )

        is WelsaVia.Refund -> {
            // Other wallet types are still tracked, with an empty screen name
            val screenName = when (welsaVia.wallet.walletType) {
                // Example: a refund for a MEAL_VOUCHER wallet is tracked as form_mv, and a GIFT
                // wallet as form_gift.
                WalletType.MOBILITY -> "form_mobility"
                WalletType.GIFT -> "form_gift"
                WalletType.MEAL_VOUCHER -> "form_mv"
                else -> ""
            }
            // Tracking is called only in the Refund branch, so the eligibility, mobility and
            // subvention forms record no page name here.
            TrackScreen(pageName = screenName)

            RefundForm(
                form = welsaVia,
                loadingState = loadingState,
                isValidateEnabled = enabled,
                onValidateClicked = onSubmit,
                onBackPressed = onBack,
                onMerchantChangeClicked = onAddressClick,
                onDescriptionChange = onDescriptionChanged,
                onAttachmentClicked = onAttachmentAdded,
            )
        }

        else -> Unit
    }
}

/** The refund request form that RequestWelsaViaActivity shows; nothing is drawn until the state is known. */
object WelsaViaScreen {
    /**
     * The parameter names differ from Screen's. isLoading carries the SubmitState, and
     * isSubmitting is the Boolean that becomes loading, so validation is enabled only while
     * isSubmitting is true and the state is valid. onRecipientSelectClicked becomes
     * onRefundDestinationClicked.
     */
    @Composable
    fun ShowScreen(
        state: WelsaVia?,
        isLoading: SubmitState,
        isSubmitting: Boolean,
        onAddressSelected: () -> Unit,
        onDescriptionChanged: (String) -> Unit,
        onCheckedChanged: (Boolean) -> Unit,
        onAttachmentAdded: (ItemAttachment) -> Unit,
        onSubmit: () -> Unit,
        onRuleSelected: (BenefitRefundRule) -> Unit,
        onAmountChanged: (String) -> Unit,
        onBackPress: () -> Unit,
        onKilometersCountChanged: (String) -> Unit,
        onTripCountChanged: (String) -> Unit,
        onMonthChanged: (Int) -> Unit,
        onRecipientSelectClicked: () -> Unit,
    ) {
        // The early return lets a nullable uiState be passed straight in while Screen keeps a
        // non-null WelsaVia.
        state ?: return
        Screen(
            welsaVia = state,
            submitState = isLoading,
            loading = isSubmitting,
            onAddressClick = onAddressSelected,
            onDescriptionChanged = onDescriptionChanged,
            onCheckedChanged = onCheckedChanged,
            onAttachmentAdded = onAttachmentAdded,
            onBack = onBackPress,
            onRuleSelected = onRuleSelected,
            onAmountChanged = onAmountChanged,
            onSubmit = onSubmit,
            onKilometersChanged = onKilometersCountChanged,
            onTripCountChanged = onTripCountChanged,
            onMonthChanged = onMonthChanged,
            onRefundDestinationClicked = onRecipientSelectClicked,
        )
    }
}
