/*
 * Supplies the secondary color, which is taken from the theme's icon palette rather than its text
 * palette.
 */
package app.wallet.ui

import androidx.compose.runtime.Composable
import designsystem.theme.AppTheme

internal object SecondaryTextColor {

    @Composable
    internal fun resolveColor() = AppTheme.colors.icon.secondary
}
