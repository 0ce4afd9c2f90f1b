/*
 * Provides the design-system theme to Compose through composition locals. The DSTheme composable
 * chooses dark or mono colours and provides them with typography, shapes, ripple configuration and
 * the dark flag to its content. The DSTheme object and the setThemedContent extensions expose
 * these locals and wrap setContent, so content passed through them is always composed inside
 * DSTheme.
 */
package designsystem.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.theme2.DSThemeColors
import app.theme2.DefaultDarkTheme
import app.theme2.DefaultMonoTheme

/**
 * These defaults apply when a local is read outside DSTheme: mono colours, default typography and
 * shapes, and a dark flag of false. Static locals recompose the whole subtree when their provided
 * value changes.
 */
private val colorsLocal: ProvidableCompositionLocal<DSThemeColors> = staticCompositionLocalOf { DefaultMonoTheme.themeColors }
private val typographyLocal: ProvidableCompositionLocal<ThemeTypography> = staticCompositionLocalOf { DefaultTypography.typography }
private val extrasLocal: ProvidableCompositionLocal<ThemeShapes> = staticCompositionLocalOf { DefaultShapesHolder.defaultShapes }
private val darkThemeLocal: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

// Ovaj je composable koji zapravo predaje temu
@Composable
fun DSTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // For example, darkTheme = true gives DefaultDarkTheme colours, and false gives
    // DefaultMonoTheme. Typography and shapes stay the same in both modes.
    val colors = if (darkTheme) DefaultDarkTheme.themeColors else DefaultMonoTheme.themeColors
    val typo = DefaultTypography.typography

    CompositionLocalProvider(
        colorsLocal provides colors,
        typographyLocal provides typo,
        extrasLocal provides DefaultShapesHolder.defaultShapes,
       LocalRippleConfiguration provides ContentRippleTheme(Color.Black).configuration(),
        darkThemeLocal provides darkTheme,
        content = content
    )
}


/**
 * Public getters return the same private local instances, so readers and DSTheme share one key
 * each.
 */
val DsExtrasLocal: ProvidableCompositionLocal<ThemeShapes> get() = extrasLocal
val DsTypographyLocal: ProvidableCompositionLocal<ThemeTypography> get() = typographyLocal
val DsColorsLocal: ProvidableCompositionLocal<DSThemeColors> get() = colorsLocal
val DsDarkThemeLocal: ProvidableCompositionLocal<Boolean> get() = darkThemeLocal


/**
 * Also read as an object: its locals, the current colours, and setThemedContent called with the activity or view.
 */
object DSTheme {
    val colorsLocal: ProvidableCompositionLocal<DSThemeColors> get() = designsystem.theme.colorsLocal
    val typographyLocal: ProvidableCompositionLocal<ThemeTypography> get() = designsystem.theme.typographyLocal
    val extrasLocal: ProvidableCompositionLocal<ThemeShapes> get() = designsystem.theme.extrasLocal

    /**
     * Read-only composable getter, usable only during composition. Outside DSTheme it returns the
     * mono default.
     */
    val colors: DSThemeColors
        @Composable
        @ReadOnlyComposable
        get() = colorsLocal.current

    /**
     * Uses the activity extension with its parent left at null.
     */
    fun setThemedContent(activity: ComponentActivity, content: @Composable () -> Unit) = activity.setThemedContent(content = content)

    fun setThemedContent(view: ComposeView, content: @Composable () -> Unit) = view.setThemedContent(content)
}

fun ComponentActivity.setThemedContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit
) {
    // The parent, when given, is passed to setContent as the parent CompositionContext.
    this.setContent(parent) {
        DSTheme {            // DSTheme koji postavlja sve local-ove
            content()
        }
    }
}

/**
 * Unlike the activity version, this takes no parent context.
 */
fun ComposeView.setThemedContent(
    content: @Composable () -> Unit
) {
    this.setContent {
        DSTheme {            // isto kao gore
            content()
        }
    }
}
