/*
 * Shows a bottom modal that asks the user to confirm a transaction. It displays the beneficiary's
 * avatar and label, the amount in large centred text, and a confirm button above a cancel button.
 * The composable holds no state: the caller supplies every value and handles both clicks.
 */
package validation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.analytics.ImageSource
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.list2.Avatar as DSAvatar
import app.ui.sizes.IconSize
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import actionsmenu.DSModal
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

/**
 * The amount is drawn exactly as passed, so it must already be formatted. The beneficiary label
 * becomes the modal title.
 */
@Composable
fun TransactionValidationBottomModal(
    beneficiaryAvatar: ImageSource,
    beneficiaryLabel: String,
    amount: String,
    positiveButtonEnabled: Boolean,
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A local avatar is drawn from its resource id. A remote one is loaded by Coil's AsyncImage
    // from its url. Both images have a null content description, so accessibility services treat
    // them as decorative and the title carries the beneficiary's name.
    DSModal(
        title = beneficiaryLabel,
        modifier = modifier,
        icon = {
            DSAvatar(
                modifier =
                    Modifier
                        .padding(bottom = 20.dp)
                        .size(IconSize.Large.size),
                content = {
                    when (beneficiaryAvatar) {
                        is ImageSource.LocalImage ->
                            Image(
                                painter = painterResource(beneficiaryAvatar.resId),
                                contentDescription = null,
                            )

                        is ImageSource.RemoteImage ->
                            AsyncImage(
                                model = beneficiaryAvatar.url,
                                contentDescription = null,
                            )
                    }
                },
            )
        },
        body = {
            text(
                text = amount,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.display.medium,
                textAlign = TextAlign.Center,
            )
        },
        footer = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The enabled flag is read only here, where it picks between the Primary and
                // Disabled styles. The click lambda is passed through unchanged.
                DSButton(
                    text = stringResource(ResourceIds.positiveButtonLabel),
                    modifier = Modifier.fillMaxWidth(),
                    style = if (positiveButtonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                    size = ButtonSize2.Large,
                    onClick = onPositiveButtonClick,
                )
                // The cancel button always uses the Contrast style, whatever the flag, and sits
                // 16dp below the confirm button.
                DSButton(
                    text = stringResource(ResourceIds.cancelButtonLabel),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Contrast,
                    size = ButtonSize2.Large,
                    onClick = onCancelButtonClick,
                )
            }
        },
    )
}
