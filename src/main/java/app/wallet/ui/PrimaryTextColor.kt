/*
 * Supplies the theme's primary text color to the composables that read it.
 */
package app.wallet.ui

import androidx.compose.runtime.Composable
import designsystem.theme.AppTheme

internal object PrimaryTextColor {

    @Composable
    internal fun resolveColor() = AppTheme.colors.text.primary
}
