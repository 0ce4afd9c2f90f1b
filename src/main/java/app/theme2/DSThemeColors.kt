/*
 * Holds one complete set of theme colors as eight token groups and offers them to screens under
 * many other names. Each name either reads one Color straight from a token group or builds a
 * Ds…Colors wrapper around this whole object, so the wrapper picks its own tokens. Wrapper getters
 * have no backing field, so every read builds a fresh wrapper, and the paired functions such as
 * accent() just return the property. No getter caches anything, so a different theme means passing
 * different token groups to the constructor.
 */
package app.theme2

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Immutable

@Immutable
data class DSThemeColors(
    val background:       BackgroundColors,
    val border:           Border,
    val content:          Content,
    val interactive:      InteractiveColors,
    val benefits:         Benefits,
    val social:           Social,
    val cards:            Cards,
    val travel:           TravelGradients
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    fun accent(): DsAccentColors = accent
    /**
     * A new DsAccentColors is built from this on every read, so two reads never give the same
     * instance. The same holds for every wrapper getter down to warning.
     */
    val accent: DsAccentColors get() = DsAccentColors(this)
    /**
     * Plain color aliases read one token on each access. address2, articleTitle,
     * contentDSColorFor, onSurface, primaryText and textPrimary all return content.default.
     */
    val address2: Color get() = content.default
    val articleTitle: Color get() = content.default
    val avatar: DsAvatarColors get() = DsAvatarColors(this)
    val backPrimary: DsBackPrimaryColors get() = DsBackPrimaryColors(this)
    /**
     * Kotlin lets a function and a property share a name. Each such function returns exactly what
     * its property returns.
     */
    fun background(): BackgroundColors = background
    fun backgroundColors(): DsBackgroundColorsColors = backgroundColors
    val backgroundColors: DsBackgroundColorsColors get() = DsBackgroundColorsColors(this)
    /**
     * backgroundPrimary, cardBackground, cardHeader and codeBackground all read
     * background.primary, so changing that one token changes all four.
     */
    val backgroundPrimary: Color get() = background.primary
    fun backgrounds(): DsBackgroundsColors = backgrounds
    val backgrounds: DsBackgroundsColors get() = DsBackgroundsColors(this)
    val badge: DsBadgeColors get() = DsBadgeColors(this)
    val base: DsBaseColors get() = DsBaseColors(this)
    val bgMain: DsBgMainColors get() = DsBgMainColors(this)
    fun border(): Border = border
    fun brand(): DsBrandColors = brand
    val brand: DsBrandColors get() = DsBrandColors(this)
    val button: DsButtonColors get() = DsButtonColors(this)
    val card: DsCardColors get() = DsCardColors(this)
    val cardBackground: Color get() = background.primary
    val cardHeader: Color get() = background.primary
    val category: DsCategoryColors get() = DsCategoryColors(this)
    val codeBackground: Color get() = background.primary
    val componentPatterns: DsComponentPatternsColors get() = DsComponentPatternsColors(this)
    val components: DsComponentsColors get() = DsComponentsColors(this)
    fun container(): DsContainerColors = container
    val container: DsContainerColors get() = DsContainerColors(this)
    fun content(): Content = content
    fun contentColors(): DsContentColorsColors = contentColors
    val contentColors: DsContentColorsColors get() = DsContentColorsColors(this)
    val contentDSColorFor: Color get() = content.default
    val controls: DsControlsColors get() = DsControlsColors(this)
    val decorative: DsDecorativeColors get() = DsDecorativeColors(this)
    val disabled: DsDisabledColors get() = DsDisabledColors(this)
    /**
     * divider, separator and separator() all resolve to border.default.
     */
    val divider: Color get() = border.default
    val errorSlot: DsErrorSlotColors get() = DsErrorSlotColors(this)
    val feature: DsFeatureColors get() = DsFeatureColors(this)
    fun features(): DsFeaturesColors = features
    val features: DsFeaturesColors get() = DsFeaturesColors(this)
    fun fill(): DsFillColors = fill
    val fill: DsFillColors get() = DsFillColors(this)
    fun foreground(): DsForegroundColors = foreground
    val foreground: DsForegroundColors get() = DsForegroundColors(this)
    val gift: DsGiftColors get() = DsGiftColors(this)
    val group: DsGroupColors get() = DsGroupColors(this)
    val icon: DsIconColors get() = DsIconColors(this)
    fun iconColors(): DsIconColorsColors = iconColors
    val iconColors: DsIconColorsColors get() = DsIconColorsColors(this)
    val icons: DsIconsColors get() = DsIconsColors(this)
    val illustrations: DsIllustrationsColors get() = DsIllustrationsColors(this)
    val indicator: DsIndicatorColors get() = DsIndicatorColors(this)
    fun indicators(): DsIndicatorsColors = indicators
    val indicators: DsIndicatorsColors get() = DsIndicatorsColors(this)
    fun informative(): DsInformativeColors = informative
    val informative: DsInformativeColors get() = DsInformativeColors(this)
    val lines: DsLinesColors get() = DsLinesColors(this)
    val link: DsLinkColors get() = DsLinkColors(this)
    val navigation: DsNavigationColors get() = DsNavigationColors(this)
    val neutral: DsNeutralColors get() = DsNeutralColors(this)
    val neutrals: DsNeutralsColors get() = DsNeutralsColors(this)
    val onSurface: Color get() = content.default
    /**
     * onSurfaceVariant and textSecondary both map to content.subdued.
     */
    val onSurfaceVariant: Color get() = content.subdued
    val outline: DsOutlineColors get() = DsOutlineColors(this)
    /**
     * outlineVariant reads border.contrast directly, while the outline wrapper above chooses its
     * own tokens.
     */
    val outlineVariant: Color get() = border.contrast
    val page: DsPageColors get() = DsPageColors(this)
    fun palette(): DsPaletteColors = palette
    val palette: DsPaletteColors get() = DsPaletteColors(this)
    val primary: DsPrimaryColors get() = DsPrimaryColors(this)
    val primaryText: Color get() = content.default
    val progress: DsProgressColors get() = DsProgressColors(this)
    val savings: DsSavingsColors get() = DsSavingsColors(this)
    /**
     * copy(alpha = 0.4f) replaces the alpha rather than scaling it. If interactive.primary.default
     * is opaque black, the scrim is black at 40% opacity, and even a translucent base color ends
     * at exactly 0.4.
     */
    val scrim: Color get() = interactive.primary.default.copy(alpha = 0.4f)
    val secondary: DsSecondaryColors get() = DsSecondaryColors(this)
    fun separator(): Color = separator
    val separator: Color get() = border.default
    val shadow: DsShadowColors get() = DsShadowColors(this)
    fun surface(): DsSurfaceColors = surface
    val surface: DsSurfaceColors get() = DsSurfaceColors(this)
    fun surfaces(): DsSurfacesColors = surfaces
    val surfaces: DsSurfacesColors get() = DsSurfacesColors(this)
    val tag: DsTagColors get() = DsTagColors(this)
    fun text(): DsTextColors = text
    val text: DsTextColors get() = DsTextColors(this)
    /**
     * textAccent uses content.primary and textImportant uses content.critical, unlike the text
     * aliases that read content.default.
     */
    val textAccent: Color get() = content.primary
    fun textColors(): DsTextColorsColors = textColors
    val textColors: DsTextColorsColors get() = DsTextColorsColors(this)
    val textImportant: Color get() = content.critical
    val textMain: DsTextMainColors get() = DsTextMainColors(this)
    val textPrimary: Color get() = content.default
    val textSecondary: Color get() = content.subdued
    fun texts(): DsTextsColors = texts
    val texts: DsTextsColors get() = DsTextsColors(this)
    val title: DsTitleColors get() = DsTitleColors(this)
    val toggle: DsToggleColors get() = DsToggleColors(this)
    val wallet: DsWalletColors get() = DsWalletColors(this)
    val warning: DsWarningColors get() = DsWarningColors(this)
    // End of the names that the screens read.
}
