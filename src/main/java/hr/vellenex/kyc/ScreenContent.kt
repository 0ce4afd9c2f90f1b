/*
 * Maps one KycScreenState onto the host's slots. Incentive and IncentivePending fill the header,
 * KycForm fills the body, ResultKycLive is composed in place, and any other state draws a 1dp
 * spacer. Each callback is passed through unchanged, so which action it triggers is decided by the
 * caller.
 */
package hr.vellenex.kyc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kyc.composables.KycModal
import kyc.composables.KycPendingModal
import kyc.composables.ResultKycLive
import kyc.composables.KycFormFullscreenModal
import kyc.form.PersonalData as KycFormData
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
    when (state) {
        is KycScreenState.Incentive -> host.setHeaderContent {
            // The invalid-card link is wired to onNoValidIdCard and the verified button to
            // onVerifiedClicked. Swapping them changes which path the user takes.
            KycModal(
                messageRes = state.description,
                onInvalidCardID = onNoValidIdCard,
                onVerifiedClicked = onVerifiedClicked,
            )
        }

        KycScreenState.IncentivePending -> host.setHeaderContent {
            KycPendingModal(onCloseClicked = onDismiss)
        }

        is KycScreenState.KycForm -> host.setBodyContent {
            // The form content comes from the separate formData argument, not from the state; the
            // state only toggles editing off while isLoading is true.
            KycFormFullscreenModal(
                data = formData,
                enabled = !state.isLoading,
                onKycFormBackPressed = onKycFormBackPressed,
                onKycFormValidate = onKycFormValidate,
            )
        }

        // This branch alone draws directly instead of through a host slot; its OK button calls
        // onFinish, which KycActivity wires to finish.
        KycScreenState.ResultKycLive -> ResultKycLive(onOkClicked = onFinish)

        else -> Spacer(Modifier.size(1.dp))
    }
}
