package hr.vellenex.wallet.request.welsavia

import androidx.compose.runtime.Composable
import app.compose.EligibilityForm
import app.compose.MobilityBkaRefundForm
import app.compose.MobilityDefaultRefundForm
import app.compose.RefundForm
import app.compose.SubventionForm
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.request.ItemAttachment
import ui.tracking.TrackScreen
import welsavia.ui.SubmitState

/**
 * Stateless: every edit leaves through a callback, and each form gets only the callbacks it uses.
 */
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
    onRetry: () -> Unit,
) {
    // Any state not listed here renders nothing. Only the Eligibility and Refund forms can pick an
    // address, and only Eligibility has the checkbox. The BKA form takes no description or
    // attachments but does take kilometres, trip count and month.
    when (welsaVia) {
        is WelsaVia.Eligibility -> EligibilityForm(
            eligibility = welsaVia,
            submitState = submitState,
            loading = loading,
            onSubmit = onSubmit,
            onBack = onBack,
            onAddressClick = onAddressClick,
            onDescriptionChanged = onDescriptionChanged,
            onAttachmentAdded = onAttachmentAdded,
            onCheckedChanged = onCheckedChanged,
        )

        is WelsaVia.EligibilityState.MobilityDefault -> MobilityDefaultRefundForm(
            eligibility = welsaVia,
            submitState = submitState,
            loading = loading,
            onSubmit = onSubmit,
            onBack = onBack,
            onDescriptionChanged = onDescriptionChanged,
            onAttachmentAdded = onAttachmentAdded,
            onRuleSelected = onRuleSelected,
            onAmountChanged = onAmountChanged,
            onRetry = onRetry,
        )

        is WelsaVia.EligibilityState.MobilityBka -> MobilityBkaRefundForm(
            eligibility = welsaVia,
            submitState = submitState,
            loading = loading,
            onSubmit = onSubmit,
            onBack = onBack,
            onRuleSelected = onRuleSelected,
            onKilometersChanged = onKilometersChanged,
            onMonthChanged = onMonthChanged,
            onTripCountChanged = onTripCountChanged,
            onRetry = onRetry,
        )

        is WelsaVia.EligibilityState.SubventionRefund -> SubventionForm(
            eligibility = welsaVia,
            submitState = submitState,
            loading = loading,
            onSubmit = onSubmit,
            onBack = onBack,
            onDescriptionChanged = onDescriptionChanged,
            onAmountChanged = onAmountChanged,
            onAttachmentAdded = onAttachmentAdded,
            onRetry = onRetry,
        )

        is WelsaVia.Refund -> {
            // Other wallet types are still tracked, with an empty screen name
            val screenName = when (welsaVia.wallet.walletType) {
                // Screen names depend only on the wallet type, not on the rule or form contents.
                WalletType.MOBILITY -> "form_mobility"
                WalletType.GIFT -> "form_gift"
                WalletType.MEAL_VOUCHER -> "form_mv"
                else -> ""
            }
            TrackScreen(screen = screenName)

            // Unlike the mobility and subvention forms, this one gets no retry callback, so a
            // failed submit cannot be retried from it.
            RefundForm(
                welsaVia = welsaVia,
                submitState = submitState,
                loading = loading,
                onSubmit = onSubmit,
                onBack = onBack,
                onAddressClick = onAddressClick,
                onDescriptionChanged = onDescriptionChanged,
                onAttachmentAdded = onAttachmentAdded,
            )
        }

        else -> Unit
    }
}
