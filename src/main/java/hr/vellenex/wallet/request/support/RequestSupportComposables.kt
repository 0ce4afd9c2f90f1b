/*
 * Provides ready-made composable lambdas for the support-request sheet. The title and subtitle use
 * the same primary text colour and regular body style. The preview renders RequestSupportScreen
 * with fixed sample state and callbacks that do nothing.
 */
package hr.vellenex.wallet.request.support

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.text.text
import hr.vellenex.core.remotemodels.activities.Address
import app.resources2.StringResources
import designsystem.theme.AppTheme

object RequestSupportComposables {

    val titleLambda: @Composable () -> Unit = {
        text(
            text = stringResource(StringResources.requestSupportTitle),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.bodyStyles.regular
        )
    }

    val subtitleLambda: @Composable () -> Unit = {
        text(
            text = stringResource(StringResources.requestSupportSubtitle),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.bodyStyles.regular
        )
    }

    /**
     * The sample state has one named merchant, fixed description text, no attachments and both
     * trailing flags set to false; every callback ignores its input, so the preview stays static.
     */
    val previewLambda: @Composable () -> Unit = {
        RequestSupportScreen(
            state = RequestSupportViewModel.RequestSupportState(
                merchantAddress = Address(name = "merchant"),
                description = "description",
                attachments = emptyList(),
                false,
                false
            ),
            onMerchantChanged = { },
            onDescriptionChanged = { },
            onRemoveAttachment = { },
            onSubmitTap = { },
            onBackPress = { }
        )
    }
}
