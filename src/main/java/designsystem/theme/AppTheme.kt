/*
 * Gives composables one entry point to the current typography, colors and shapes, read from
 * DSTheme's composition locals. Calling AppTheme(...) forwards to DSTheme, which supplies those
 * values to the content below it.
 */
package designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme2.DSThemeColors

public object AppTheme {
    /**
     * The getters are read-only composables, so they can only be read during composition. Shapes
     * come from extrasLocal.
     */
    public val typography: ThemeTypography
        @Composable
        @ReadOnlyComposable
        get() = DSTheme.typographyLocal.current

    public val colors: DSThemeColors
        @Composable
        @ReadOnlyComposable
        get() = DSTheme.colorsLocal.current

    public val shapes: ThemeShapes
        @Composable
        @ReadOnlyComposable
        get() = DSTheme.extrasLocal.current

    /** AppTheme(darkTheme) { } gives the content the palette, typography and shapes, as DSTheme does. */
    @Composable
    operator fun invoke(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
        DSTheme(darkTheme, content)
}
