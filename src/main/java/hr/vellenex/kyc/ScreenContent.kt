package hr.vellenex.kyc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kyc.composables.KycModal
import kyc.composables.KycPendingModal
import composables.ResultKycLive
import composables.kycFormFullscreenModal
import hr.vellenex.kyc.onboarding.composables.KycFormData
import app.toast.SheetContentHost

@Composable
internal fun ScreenContent(
    host: SheetContentHost,
    formData: KycFormData,
    state: KycScreenState,
    onNoValidIdCard: () -> Unit,
    onVerifiedClicked: () -> Unit,
    onKycFormBackPressed: () -> Unit,
    onDismiss: () -> Unit,
    onKycFormValidate: (KycFormData) -> Unit,
    onFinish: () -> Unit,
) {
    // States without their own UI emit a 1dp spacer.
    when (state) {
        is KycScreenState.Incentive -> host {
            // Accept is wired to onNoValidIdCard and decline to onVerifiedClicked. Swapping them
            // changes which path the user takes.
            KycModal(
                description = state.description,
                onAccept = onNoValidIdCard,
                onDecline = onVerifiedClicked,
            )
        }

        KycScreenState.IncentivePending -> host {
            KycPendingModal(onDismiss = onDismiss)
        }

        is KycScreenState.KycForm -> host.fullscreen {
            // Form fields come from the shared formData. Only the loading flag comes from the
            // state.
            kycFormFullscreenModal(
                formData = formData,
                isLoading = state.isLoading,
                onBackPressed = onKycFormBackPressed,
                onValidate = onKycFormValidate,
            )
        }

        // Rendered directly, not through the host's sheet or fullscreen.
        KycScreenState.ResultKycLive -> ResultKycLive(onFinish = onFinish)

        else -> Spacer(Modifier.size(1.dp))
    }
}
