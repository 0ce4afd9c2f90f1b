/*
 * Shows a full-screen KYC form inside the status and navigation bar insets, with a header above
 * it. The system back gesture and the header's back action both call onKycFormBackPressed, and
 * validated PersonalData goes up through onKycFormValidate.
 */
package kyc.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.back.titleHeader as DSTitleHeader
import designsystem.theme.AppTheme
import kyc.form.KycForm
import kyc.form.PersonalData
import app.navigation.back.BackHandler as HeaderBackHandler

@Composable
internal fun KycFormFullscreenModal(
    data: PersonalData,
    enabled: Boolean,
    onKycFormBackPressed: () -> Unit,
    onKycFormValidate: (PersonalData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Intercepts the system back press while this composable is shown, so the caller decides what
    // back does.
    BackHandler(
        onBack = { onKycFormBackPressed() },
    )

    Column(
        modifier =
        modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(AppTheme.colors.backgroundColors().screen()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DSTitleHeader(
            backHandler = HeaderBackHandler.Modal(onKycFormBackPressed),
            title = "",
        )
        // The form's loading state is the inverse of enabled: enabled = false gives isLoading =
        // true.
        KycForm(
            data = data,
            isLoading = !enabled,
            onValidate = { onKycFormValidate(it) },
        )
    }
}
