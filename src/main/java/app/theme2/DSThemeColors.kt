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
    val accent: DsAccentColors get() = DsAccentColors(this)
    val address2: Color get() = content.default
    val articleTitle: Color get() = content.default
    val avatar: DsAvatarColors get() = DsAvatarColors(this)
    val backPrimary: DsBackPrimaryColors get() = DsBackPrimaryColors(this)
    val backgroundColors: Color get() = background.primary
    val backgroundPrimary: Color get() = background.primary
    val backgrounds: DsBackgroundsColors get() = DsBackgroundsColors(this)
    val badge: DsBadgeColors get() = DsBadgeColors(this)
    val base: DsBaseColors get() = DsBaseColors(this)
    val bgMain: DsBgMainColors get() = DsBgMainColors(this)
    val brand: DsBrandColors get() = DsBrandColors(this)
    val button: DsButtonColors get() = DsButtonColors(this)
    val card: DsCardColors get() = DsCardColors(this)
    val cardBackground: Color get() = background.primary
    val cardHeader: Color get() = background.primary
    val category: DsCategoryColors get() = DsCategoryColors(this)
    val codeBackground: Color get() = background.primary
    val componentPatterns: DsComponentPatternsColors get() = DsComponentPatternsColors(this)
    val components: DsComponentsColors get() = DsComponentsColors(this)
    val container: Color get() = background.primary
    val contentColors: Color get() = content.default
    val contentDSColorFor: Color get() = content.default
    val controls: DsControlsColors get() = DsControlsColors(this)
    val decorative: DsDecorativeColors get() = DsDecorativeColors(this)
    val disabled: DsDisabledColors get() = DsDisabledColors(this)
    val divider: Color get() = border.default
    val errorSlot: DsErrorSlotColors get() = DsErrorSlotColors(this)
    val feature: DsFeatureColors get() = DsFeatureColors(this)
    val features: DsFeaturesColors get() = DsFeaturesColors(this)
    val fill: Color get() = background.primary
    val foreground: DsForegroundColors get() = DsForegroundColors(this)
    val gift: DsGiftColors get() = DsGiftColors(this)
    val group: DsGroupColors get() = DsGroupColors(this)
    val icon: DsIconColors get() = DsIconColors(this)
    val iconColors: Color get() = content.default
    val icons: DsIconsColors get() = DsIconsColors(this)
    val illustrations: DsIllustrationsColors get() = DsIllustrationsColors(this)
    val indicator: DsIndicatorColors get() = DsIndicatorColors(this)
    val indicators: Color get() = background.primary
    val informative: Color get() = content.warning
    val lines: DsLinesColors get() = DsLinesColors(this)
    val link: Color get() = content.primary
    val navigation: DsNavigationColors get() = DsNavigationColors(this)
    val neutral: DsNeutralColors get() = DsNeutralColors(this)
    val neutrals: DsNeutralsColors get() = DsNeutralsColors(this)
    val onSurface: Color get() = content.default
    val onSurfaceVariant: Color get() = content.subdued
    val outline: DsOutlineColors get() = DsOutlineColors(this)
    val outlineVariant: Color get() = border.contrast
    val page: DsPageColors get() = DsPageColors(this)
    val palette: DsPaletteColors get() = DsPaletteColors(this)
    val primary: DsPrimaryColors get() = DsPrimaryColors(this)
    val primaryText: Color get() = content.default
    val progress: DsProgressColors get() = DsProgressColors(this)
    val savings: DsSavingsColors get() = DsSavingsColors(this)
    val scrim: Color get() = interactive.primary.default.copy(alpha = 0.4f)
    val secondary: DsSecondaryColors get() = DsSecondaryColors(this)
    val separator: Color get() = border.default
    val shadow: Color get() = interactive.primary.default.copy(alpha = 0.4f)
    val surface: DsSurfaceColors get() = DsSurfaceColors(this)
    val surfaces: DsSurfacesColors get() = DsSurfacesColors(this)
    val tag: DsTagColors get() = DsTagColors(this)
    val text: DsTextColors get() = DsTextColors(this)
    val textAccent: Color get() = content.primary
    val textColors: DsTextColorsColors get() = DsTextColorsColors(this)
    val textImportant: Color get() = content.critical
    val textMain: DsTextMainColors get() = DsTextMainColors(this)
    val textPrimary: Color get() = content.default
    val textSecondary: Color get() = content.subdued
    val texts: DsTextsColors get() = DsTextsColors(this)
    val title: DsTitleColors get() = DsTitleColors(this)
    val toggle: DsToggleColors get() = DsToggleColors(this)
    val wallet: DsWalletColors get() = DsWalletColors(this)
    val warning: DsWarningColors get() = DsWarningColors(this)
    // End of the names that the screens read.
}
