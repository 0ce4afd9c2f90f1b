/*
 * Maps a wallet expiry status to the color, string resource id and caption style used to show it.
 * The extension and the top-level wrapper compile to JVM methods with the same parameter list, so
 * the wrapper carries a separate JVM name.
 */
package app.wallet.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.resources2.StringResources
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.WalletExpiry

/**
 * Expired pairs the error color with its own string. ExpiresSoon and NotExpired share
 * walletExpiresOn and differ in color (warning versus success) and weight (emphasized versus
 * regular).
 */
@Composable
fun WalletExpiry.TimedExpiry.expirationStyle(): Triple<Color, Int, TextStyle> {
    // Because this when is used as an expression, it must cover every TimedExpiry subtype to
    // compile, so a new subtype needs a branch here.
    return when (this) {
        is WalletExpiry.Expired -> Triple(
            first = AppTheme.colors.content.error,
            second = StringResources.walletExpired,
            third = AppTheme.typography.caption.emphasized,
        )
        is WalletExpiry.ExpiresSoon -> Triple(
            first = AppTheme.colors.content.warning,
            second = StringResources.walletExpiresOn,
            third = AppTheme.typography.caption.emphasized,
        )
        is WalletExpiry.NotExpired -> Triple(
            first = AppTheme.colors.content.success,
            second = StringResources.walletExpiresOn,
            third = AppTheme.typography.caption.regular,
        )
    }
}

/** The same, in the form that the wallet rows call it. */
@Composable
@JvmName("expirationStyleOf")
fun expirationStyle(status: WalletExpiry.TimedExpiry): Triple<Color, Int, TextStyle> = status.expirationStyle()
