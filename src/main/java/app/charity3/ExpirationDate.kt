/*
 * Shows a full-width banner saying when a wallet expires or that it has expired. The expiry status
 * chooses both the banner style and the message resource. The caller supplies the date already
 * formatted, and it is passed into that message as its format argument.
 */
package app.charity3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import hr.vellenex.core.remotemodels.wallet.WalletExpiry

@Composable
fun ExpirationDate(
    expiresStatus: WalletExpiry.TimedExpiry,
    formattedExpirationDate: String,
    modifier: Modifier = Modifier,
) {
    // Because the when is used as a value, it must cover all three timed states. For example,
    // ExpiresSoon gives a warning banner with the same expires-on text as NotExpired, so only the
    // style differs between them.
    val (bannerStyle, messageId) =
        when (expiresStatus) {
            is WalletExpiry.Expired -> {
                BannerStyle.CRITICAL to StringResources.ResourceIds.walletExpired
            }

            is WalletExpiry.ExpiresSoon -> {
                BannerStyle.WARNING to StringResources.ResourceIds.walletExpiresOn
            }

            is WalletExpiry.NotExpired -> {
                BannerStyle.INFO to StringResources.ResourceIds.walletExpiresOn
            }
        }

    infoText(
        modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 0.dp),
        description =
            stringResource(
                messageId,
                formattedExpirationDate,
            ),
        bannerStyle = bannerStyle,
        icon = null,
    )
}
