/*
 * Shows a critical-style banner saying an amount is pending until the user verifies, with a button
 * that calls onVerifyClick.
 */
package app.coreui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import cta.Cta
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun KYCWarning(
    pendingAmount: PriceWithCents,
    modifier: Modifier = Modifier,
    onVerifyClick: () -> Unit
) {
    // The pending amount is passed as a format argument into the description string resource,
    // while the title and button label come from fixed resources.
    infoText(
        description = stringResource(StringResources.kycWarningPendingAmount, pendingAmount),
        title = stringResource(StringResources.kycWarningLabel),
        bannerStyle = BannerStyle.CRITICAL,
        cta = Cta(title = stringResource(StringResources.kycWarningVerifyButton), onClick = onVerifyClick),
        modifier = modifier
    )
}
