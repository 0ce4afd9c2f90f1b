/*
 * Renders a full-screen wallet picker: a header with the caller's title and a fixed description,
 * followed by a lazily built list with one row per wallet. The public composable handles back
 * presses and the layout, and passes the injected time source and date formatter to each private
 * row. Each row reads the current time itself to decide whether the wallet is expired and whether
 * to show an expiry line. Selection reaches the caller only through onWalletSelected, and only for
 * rows that were not expired when they were composed.
 */
package welsavia.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components2.WalletAvatar
import app.text.text
import app.util.DateFormatProvider
import app.util.TimeSource
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import app.ui.common.clickableRipple
import org.koin.compose.koinInject
import app.resources2.StringResources as Strings
import app.ui.sizes.IconSize
import app.wallet.status.expirationStyle
import designsystem.theme.AppTheme

/**
 * dateFormatProvider and timeSource default to Koin-injected instances. Both are resolved once
 * here and handed to every row.
 */
@Composable
fun WalletSelectionModal(
    title: String,
    wallets: List<Wallet>,
    onWalletSelected: (Wallet) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    dateFormatProvider: DateFormatProvider = koinInject(),
    timeSource: TimeSource = koinInject(),
) {
    // While this modal is in composition, system back calls onBackPressed instead of the default
    // back behaviour.
    BackHandler(onBack = onBackPressed)
    Column(
        horizontalAlignment = Alignment.Start,
        modifier =
            modifier
                .background(AppTheme.colors.background.secondaryC)
                .fillMaxSize(),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(20.dp),
        ) {
            text(
                text = title,
                style = AppTheme.typography.heading.large,
                color = AppTheme.colors.content.primary,
            )
            text(
                text = stringResource(Strings.walletSelectionDescription),
                style = AppTheme.typography.body.medium.emphasized,
                color = AppTheme.colors.content.muted,
            )
        }
        // Rows are composed only as they scroll into view, so each row runs its expiry check when
        // it is composed, not once for the whole list.
        LazyColumn(
            contentPadding = PaddingValues(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each row's click lambda captures its own wallet, so the callback receives exactly
            // the wallet that was tapped.
            items(wallets) { wallet ->
                WalletListItem(wallet, timeSource, dateFormatProvider) {
                    onWalletSelected(wallet)
                }
            }
        }
    }
}

@Composable
private fun WalletListItem(
    wallet: Wallet,
    timeSource: TimeSource,
    dateFormatProvider: DateFormatProvider = koinInject(),
    onClick: () -> Unit,
) {
    // The current time is read once per composition and used for both the disabled state and the
    // expiry status, so the two always agree.
    val currDate = timeSource.offsetDateTime()
    // Expired wallets are dimmed and cannot be selected
    val isDisabled = wallet.isExpired(currDate)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier =
            Modifier.fillMaxWidth()
                .height(56.dp)
                .clip(AppTheme.shapes.medium)
                .clickableRipple(enabled = !isDisabled, onClick = onClick)
                .alpha(if (isDisabled) 0.3f else 1f)
                .border(
                    1.dp,
                    AppTheme.colors.border.secondaryC,
                    AppTheme.shapes.medium,
                )
                .padding(horizontal = 16.dp),
    ) {
        WalletAvatar(
            walletType = wallet.walletType,
            avatarSize = IconSize.Micro,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = wallet.label ?: wallet.walletType.toString(),
                style = AppTheme.typography.body.small.regular,
                color = AppTheme.colors.content.primary,
            )
            val status = wallet.expiryStatus(currDate)
            // Only timed expiries add a second line. For any other status the row shows just the
            // name.
            if (status is WalletExpiry.TimedExpiry) {
                // expirationStyle returns a destructured triple of text colour, the string
                // resource for the expiry message, and the text style.
                val (color, expiresOnRes, style) =
                    expirationStyle(status)
                text(
                    text =
                        stringResource(
                            expiresOnRes,
                            wallet.expireOn?.let { dateFormatProvider.numericDate.format(it) }
                                ?: "",
                        ),
                    style = style,
                    color = color,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}
