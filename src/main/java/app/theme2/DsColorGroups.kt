/*
 * Wraps a theme's colour set under many nested group names. Every leaf is a getter that reads one
 * token from the palette, and every branch is a getter that builds another group around the same
 * palette. Most groups take a DSThemeColors and read its background, content, border or
 * interactive tokens. DsBackgroundDestructiveColors takes a BackgroundColors, and the DsContent
 * groups take a Content value. A group stores only that one reference, so a value read through a
 * chain reflects the palette at the time of the read, and function forms return their same-named
 * property.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

// Groups of colours under the names that the screens read; each maps onto the palette's tokens.

@Immutable
class DsAccentColors(private val c: DSThemeColors) {
    /**
     * Every colour leaf here reads a content token. badge, icon and text give content.primary,
     * while negative and positive give the critical and success content tokens.
     */
    val badge: Color get() = c.content.primary
    /**
     * Branches like content and currency build a fresh wrapper around the same palette on each
     * read, so a held reference carries nothing beyond the palette it wraps.
     */
    val content: DsAccentContentColors get() = DsAccentContentColors(c)
    val currency: DsAccentCurrencyColors get() = DsAccentCurrencyColors(c)
    /**
     * highlight() returns the property below. For example, highlight().background().primary() goes
     * through DsAccentHighlightColors, then DsAccentHighlightBackgroundColors, and ends at
     * background.accent.
     */
    fun highlight(): DsAccentHighlightColors = highlight
    val highlight: DsAccentHighlightColors get() = DsAccentHighlightColors(c)
    val icon: Color get() = c.content.primary
    val negative: Color get() = c.content.critical
    val positive: Color get() = c.content.success
    val text: Color get() = c.content.primary
}

@Immutable
class DsAccentContentColors(private val c: DSThemeColors) {
    /**
     * This is the group's only leaf. accent.content.primary ends at the palette's content.primary,
     * the same token as badge, icon and text on the parent.
     */
    val primary: Color get() = c.content.primary
}

@Immutable
class DsAccentCurrencyColors(private val c: DSThemeColors) {
    /**
     * icon splits currency into a background/foreground pair, and surface gives a single light
     * fill.
     */
    val icon: DsAccentCurrencyIconColors get() = DsAccentCurrencyIconColors(c)
    val surface: DsAccentCurrencySurfaceColors get() = DsAccentCurrencySurfaceColors(c)
}

@Immutable
class DsAccentCurrencyIconColors(private val c: DSThemeColors) {
    /**
     * The icon background uses the background accent token while its foreground uses
     * content.primary, so the pair draws on two different token groups.
     */
    val background: Color get() = c.background.accent
    val foreground: Color get() = c.content.primary
}

@Immutable
class DsAccentCurrencySurfaceColors(private val c: DSThemeColors) {
    /**
     * light maps to background.secondary, so accent.currency.surface.light equals the palette's
     * secondary background.
     */
    val light: Color get() = c.background.secondary
}

@Immutable
class DsAccentHighlightColors(private val c: DSThemeColors) {
    /**
     * The function and property forms give the same group type. background().primary() ends at
     * background.accent, and content().primary() ends at content.primary.
     */
    fun background(): DsAccentHighlightBackgroundColors = background
    val background: DsAccentHighlightBackgroundColors get() = DsAccentHighlightBackgroundColors(c)
    fun content(): DsAccentHighlightContentColors = content
    val content: DsAccentHighlightContentColors get() = DsAccentHighlightContentColors(c)
}

@Immutable
class DsAccentHighlightBackgroundColors(private val c: DSThemeColors) {
    /**
     * primary() returns the property below, which reads background.accent.
     */
    fun primary(): Color = primary
    val primary: Color get() = c.background.accent
}

@Immutable
class DsAccentHighlightContentColors(private val c: DSThemeColors) {
    /**
     * This pairs with the highlight background group; the content here is content.primary.
     */
    fun primary(): Color = primary
    val primary: Color get() = c.content.primary
}

@Immutable
class DsAvatarColors(private val c: DSThemeColors) {
    /**
     * cashback and donation give identical values: background.primary for the backdrop and
     * content.default for the icon.
     */
    val cashback: DsAvatarCashbackColors get() = DsAvatarCashbackColors(c)
    val donation: DsAvatarDonationColors get() = DsAvatarDonationColors(c)
    /**
     * foreground reads content.default, not content.primary as the accent groups do.
     */
    val foreground: Color get() = c.content.default
}

@Immutable
class DsAvatarCashbackColors(private val c: DSThemeColors) {
    /**
     * Reads the same two tokens as DsAvatarDonationColors; the two classes differ only in name.
     */
    val background: Color get() = c.background.primary
    val icon: Color get() = c.content.default
}

@Immutable
class DsAvatarDonationColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val icon: Color get() = c.content.default
}

@Immutable
class DsBackPrimaryColors(private val c: DSThemeColors) {
    /**
     * Both names end in the background group: primaryBackground is background.primary and
     * secondaryBackground is background.secondary.
     */
    val primaryBackground: Color get() = c.background.primary
    val secondaryBackground: Color get() = c.background.secondary
}

@Immutable
class DsBackgroundDestructiveColors(private val c: BackgroundColors) {
    /**
     * main is the critical background token, so background.destructive.main equals
     * background.critical.
     */
    val main: Color get() = c.critical
}

@Immutable
class DsBackgroundColorsColors(private val c: DSThemeColors) {
    /**
     * card() and header() give the same token, background.primary. header() reads it directly
     * because this group has no header property.
     */
    fun card(): Color = card
    fun header(): Color = c.background.primary
    val card: Color get() = c.background.primary
    /**
     * The failure and success names map to the critical and success background tokens. Every other
     * name in this group is background.primary.
     */
    val failureBackground: Color get() = c.background.critical
    fun screen(): Color = screen
    val screen: Color get() = c.background.primary
    /**
     * screenBackground() returns the property below. screen, card and screenBackground all give
     * background.primary.
     */
    fun screenBackground(): Color = screenBackground
    val screenBackground: Color get() = c.background.primary
    val successBackground: Color get() = c.background.success
}

@Immutable
class DsBackgroundsColors(private val c: DSThemeColors) {
    /**
     * All four names resolve to background.primary, and the function forms return their
     * properties.
     */
    val card: Color get() = c.background.primary
    val page: Color get() = c.background.primary
    fun primary(): Color = primary
    val primary: Color get() = c.background.primary
    fun screen(): Color = screen
    val screen: Color get() = c.background.primary
}

@Immutable
class DsBadgeColors(private val c: DSThemeColors) {
    /**
     * Reads from the interactive group, interactive.primary.default, rather than from the
     * background or content tokens.
     */
    val background: Color get() = c.interactive.primary.default
}

@Immutable
class DsBaseColors(private val c: DSThemeColors) {
    /**
     * background gives background.primary, and text leads through DsBaseTextColors to
     * content.default.
     */
    val background: Color get() = c.background.primary
    val text: DsBaseTextColors get() = DsBaseTextColors(c)
}

@Immutable
class DsBaseTextColors(private val c: DSThemeColors) {
    val primary: Color get() = c.content.default
}

@Immutable
class DsBgMainColors(private val c: DSThemeColors) {
    /**
     * The single leaf is background.primary.
     */
    val primary: Color get() = c.background.primary
}

@Immutable
class DsBrandColors(private val c: DSThemeColors) {
    /**
     * Every brand branch builds a new wrapper on each read. The colour leaves beneath them read
     * only content.primary, background.accent or background.secondary.
     */
    val accent: DsBrandAccentColors get() = DsBrandAccentColors(c)
    val fill: DsBrandFillColors get() = DsBrandFillColors(c)
    val main: DsBrandMainColors get() = DsBrandMainColors(c)
    /**
     * mealVoucher() and the property give the same group, so
     * brand.mealVoucher().background().primary() ends at background.accent.
     */
    fun mealVoucher(): DsBrandMealVoucherColors = mealVoucher
    val mealVoucher: DsBrandMealVoucherColors get() = DsBrandMealVoucherColors(c)
    val primary: DsBrandPrimaryColors get() = DsBrandPrimaryColors(c)
    val secondary: DsBrandSecondaryColors get() = DsBrandSecondaryColors(c)
    val strong: DsBrandStrongColors get() = DsBrandStrongColors(c)
    val tertiary: DsBrandTertiaryColors get() = DsBrandTertiaryColors(c)
}

@Immutable
class DsBrandAccentColors(private val c: DSThemeColors) {
    val content: DsBrandAccentContentColors get() = DsBrandAccentContentColors(c)
    /**
     * shade and tone are one token, content.primary, as is primary on the nested content group.
     */
    val shade: Color get() = c.content.primary
    val tone: Color get() = c.content.primary
}

@Immutable
class DsBrandAccentContentColors(private val c: DSThemeColors) {
    val primary: Color get() = c.content.primary
}

@Immutable
class DsBrandFillColors(private val c: DSThemeColors) {
    /**
     * fill.primary is the background accent token, not a content token.
     */
    val primary: Color get() = c.background.accent
}

@Immutable
class DsBrandMainColors(private val c: DSThemeColors) {
    /**
     * main and strong both lead to a leaf named main that reads content.primary, so
     * brand.main.main.main and brand.main.strong.main give one colour.
     */
    val main: DsBrandMainMainColors get() = DsBrandMainMainColors(c)
    val strong: DsBrandMainStrongColors get() = DsBrandMainStrongColors(c)
}

@Immutable
class DsBrandMainMainColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.primary
}

@Immutable
class DsBrandMainStrongColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.primary
}

@Immutable
class DsBrandMealVoucherColors(private val c: DSThemeColors) {
    fun background(): DsBrandMealVoucherBackgroundColors = background
    val background: DsBrandMealVoucherBackgroundColors get() = DsBrandMealVoucherBackgroundColors(c)
}

@Immutable
class DsBrandMealVoucherBackgroundColors(private val c: DSThemeColors) {
    fun primary(): Color = primary
    val primary: Color get() = c.background.accent
}

@Immutable
class DsBrandPrimaryColors(private val c: DSThemeColors) {
    /**
     * gradient.start reads content.primary, while subtle.background reads background.secondary.
     */
    val gradient: DsBrandPrimaryGradientColors get() = DsBrandPrimaryGradientColors(c)
    val subtle: DsBrandPrimarySubtleColors get() = DsBrandPrimarySubtleColors(c)
}

@Immutable
class DsBrandPrimaryGradientColors(private val c: DSThemeColors) {
    /**
     * Only a start colour is exposed here, and it is content.primary.
     */
    val start: Color get() = c.content.primary
}

@Immutable
class DsBrandPrimarySubtleColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.secondary
}

@Immutable
class DsBrandSecondaryColors(private val c: DSThemeColors) {
    /**
     * secondary.subtle.background and tertiary.subtle.background both resolve to
     * background.secondary, the same as primary.subtle.background.
     */
    val subtle: DsBrandSecondarySubtleColors get() = DsBrandSecondarySubtleColors(c)
}

@Immutable
class DsBrandSecondarySubtleColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.secondary
}

@Immutable
class DsBrandStrongColors(private val c: DSThemeColors) {
    /**
     * Mirrors DsBrandMainColors: both leaves are content.primary.
     */
    val main: DsBrandStrongMainColors get() = DsBrandStrongMainColors(c)
    val strong: DsBrandStrongStrongColors get() = DsBrandStrongStrongColors(c)
}

@Immutable
class DsBrandStrongMainColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.primary
}

@Immutable
class DsBrandStrongStrongColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.primary
}

@Immutable
class DsBrandTertiaryColors(private val c: DSThemeColors) {
    val subtle: DsBrandTertiarySubtleColors get() = DsBrandTertiarySubtleColors(c)
}

@Immutable
class DsBrandTertiarySubtleColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.secondary
}

@Immutable
class DsButtonColors(private val c: DSThemeColors) {
    /**
     * value is content.default. secondary.enabled.content goes two levels down to content.subdued.
     */
    val secondary: DsButtonSecondaryColors get() = DsButtonSecondaryColors(c)
    val value: Color get() = c.content.default
}

@Immutable
class DsButtonSecondaryColors(private val c: DSThemeColors) {
    val enabled: DsButtonSecondaryEnabledColors get() = DsButtonSecondaryEnabledColors(c)
}

@Immutable
class DsButtonSecondaryEnabledColors(private val c: DSThemeColors) {
    /**
     * Only the enabled state is mapped, and its content is the subdued content token.
     */
    val content: Color get() = c.content.subdued
}

@Immutable
class DsCardColors(private val c: DSThemeColors) {
    /**
     * The card fill is background.primary and its border is border.default, from the palette's
     * border group.
     */
    val background: Color get() = c.background.primary
    val border: Color get() = c.border.default
}

@Immutable
class DsCategoryColors(private val c: DSThemeColors) {
    /**
     * Each category branch builds its own group on each read. Category leaves read only
     * background.primary or content.default, so category.gift.background and
     * category.mobility.background are equal.
     */
    val cashback: DsCategoryCashbackColors get() = DsCategoryCashbackColors(c)
    val currency: DsCategoryCurrencyColors get() = DsCategoryCurrencyColors(c)
    val gathering: DsCategoryGatheringColors get() = DsCategoryGatheringColors(c)
    val gift: DsCategoryGiftColors get() = DsCategoryGiftColors(c)
    val mealVoucher: DsCategoryMealVoucherColors get() = DsCategoryMealVoucherColors(c)
    val mobility: DsCategoryMobilityColors get() = DsCategoryMobilityColors(c)
    val pot: DsCategoryPotColors get() = DsCategoryPotColors(c)
    val praise: DsCategoryPraiseColors get() = DsCategoryPraiseColors(c)
}

@Immutable
class DsCategoryCashbackColors(private val c: DSThemeColors) {
    /**
     * Cashback exposes only content, which is content.default, and no background.
     */
    val content: Color get() = c.content.default
}

@Immutable
class DsCategoryCurrencyColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsCategoryGatheringColors(private val c: DSThemeColors) {
    val primary: Color get() = c.content.default
}

@Immutable
class DsCategoryGiftColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsCategoryMealVoucherColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
    /**
     * icon repeats the parent's pair: background.primary and content.default.
     */
    val icon: DsCategoryMealVoucherIconColors get() = DsCategoryMealVoucherIconColors(c)
}

@Immutable
class DsCategoryMealVoucherIconColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val foreground: Color get() = c.content.default
}

@Immutable
class DsCategoryMobilityColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsCategoryPotColors(private val c: DSThemeColors) {
    /**
     * background is a group, not a colour. pot.background.main reads background.primary, while
     * primary is content.default.
     */
    val background: DsCategoryPotBackgroundColors get() = DsCategoryPotBackgroundColors(c)
    val primary: Color get() = c.content.default
}

@Immutable
class DsCategoryPotBackgroundColors(private val c: DSThemeColors) {
    val main: Color get() = c.background.primary
}

@Immutable
class DsCategoryPraiseColors(private val c: DSThemeColors) {
    /**
     * praise.strong.background.main takes three wrapper hops to reach background.primary.
     */
    val strong: DsCategoryPraiseStrongColors get() = DsCategoryPraiseStrongColors(c)
}

@Immutable
class DsCategoryPraiseStrongColors(private val c: DSThemeColors) {
    val background: DsCategoryPraiseStrongBackgroundColors get() = DsCategoryPraiseStrongBackgroundColors(c)
}

@Immutable
class DsCategoryPraiseStrongBackgroundColors(private val c: DSThemeColors) {
    val main: Color get() = c.background.primary
}

@Immutable
class DsComponentPatternsColors(private val c: DSThemeColors) {
    /**
     * darkStrokeColor reads content.default.
     */
    val darkStrokeColor: Color get() = c.content.default
}

@Immutable
class DsComponentsColors(private val c: DSThemeColors) {
    /**
     * praiseCategory holds nine named categories, each with a single main leaf.
     */
    val praiseCategory: DsComponentsPraiseCategoryColors get() = DsComponentsPraiseCategoryColors(c)
}

@Immutable
class DsComponentsPraiseCategoryColors(private val c: DSThemeColors) {
    /**
     * Each of the nine categories resolves main to content.default, so at this level they differ
     * only in name.
     */
    val birthday: DsComponentsPraiseCategoryBirthdayColors get() = DsComponentsPraiseCategoryBirthdayColors(c)
    val celebration: DsComponentsPraiseCategoryCelebrationColors get() = DsComponentsPraiseCategoryCelebrationColors(c)
    val congrats: DsComponentsPraiseCategoryCongratsColors get() = DsComponentsPraiseCategoryCongratsColors(c)
    val egoBoost: DsComponentsPraiseCategoryEgoBoostColors get() = DsComponentsPraiseCategoryEgoBoostColors(c)
    val other: DsComponentsPraiseCategoryOtherColors get() = DsComponentsPraiseCategoryOtherColors(c)
    val proAnniversary: DsComponentsPraiseCategoryProAnniversaryColors get() = DsComponentsPraiseCategoryProAnniversaryColors(c)
    val proCelebration: DsComponentsPraiseCategoryProCelebrationColors get() = DsComponentsPraiseCategoryProCelebrationColors(c)
    val thanks: DsComponentsPraiseCategoryThanksColors get() = DsComponentsPraiseCategoryThanksColors(c)
    val welcome: DsComponentsPraiseCategoryWelcomeColors get() = DsComponentsPraiseCategoryWelcomeColors(c)
}

@Immutable
class DsComponentsPraiseCategoryBirthdayColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryCelebrationColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryCongratsColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryEgoBoostColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryOtherColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryProAnniversaryColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryProCelebrationColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryThanksColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsComponentsPraiseCategoryWelcomeColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.default
}

@Immutable
class DsContainerColors(private val c: DSThemeColors) {
    /**
     * muted() and muted both give background.secondary.
     */
    fun muted(): Color = muted
    val muted: Color get() = c.background.secondary
}

/**
 * This and the other DsContent groups wrap a Content value rather than the whole palette. They
 * read its primary, critical, success, warning or above.primary tokens.
 */
@Immutable
class DsContentBadgeColors(private val c: Content) {
    /**
     * tint is Content.primary.
     */
    val tint: Color get() = c.primary
}

@Immutable
class DsContentDestructiveColors(private val c: Content) {
    /**
     * main is Content.critical.
     */
    val main: Color get() = c.critical
}

@Immutable
class DsContentInverseColors(private val c: Content) {
    /**
     * main and primary both read above.primary on the wrapped Content.
     */
    val main: Color get() = c.above.primary
    val primary: Color get() = c.above.primary
}

@Immutable
class DsContentOnAccentColors(private val c: Content) {
    /**
     * default and primary are one token, above.primary, the value DsContentInverseColors gives
     * under main.
     */
    val default: Color get() = c.above.primary
    val primary: Color get() = c.above.primary
}

@Immutable
class DsContentOnHighlightColors(private val c: Content) {
    /**
     * primary reads Content.primary directly rather than the above group.
     */
    val primary: Color get() = c.primary
}

@Immutable
class DsContentSelectionColors(private val c: Content) {
    /**
     * background() returns the property, a background name that still reads a Content token,
     * above.primary.
     */
    fun background(): Color = background
    val background: Color get() = c.above.primary
}

@Immutable
class DsContentSemanticColors(private val c: Content) {
    /**
     * DsContentSemanticColors and DsContentTextColors expose the same three names over the same
     * three tokens, so semantic.critical equals text.critical.
     */
    val critical: Color get() = c.critical
    val success: Color get() = c.success
    val warning: Color get() = c.warning
}

@Immutable
class DsContentTextColors(private val c: Content) {
    val critical: Color get() = c.critical
    val success: Color get() = c.success
    val warning: Color get() = c.warning
}

@Immutable
class DsContentColorsColors(private val c: DSThemeColors) {
    /**
     * This group wraps the whole palette. failureContent and successContent read the critical and
     * success content tokens.
     */
    val failureContent: Color get() = c.content.critical
    fun primary(): Color = primary
    /**
     * primary here is content.default and secondary is content.subdued, not content.primary. Code
     * moving between this group and the DsContent groups gets a different colour under the same
     * name.
     */
    val primary: Color get() = c.content.default
    fun secondary(): Color = secondary
    val secondary: Color get() = c.content.subdued
    val successContent: Color get() = c.content.success
}

@Immutable
class DsControlsColors(private val c: DSThemeColors) {
    /**
     * disabled is a background token, background.tertiary, while selected.main and selectedFill
     * read content.primary.
     */
    val disabled: Color get() = c.background.tertiary
    val selected: DsControlsSelectedColors get() = DsControlsSelectedColors(c)
    val selectedFill: Color get() = c.content.primary
}

@Immutable
class DsControlsSelectedColors(private val c: DSThemeColors) {
    val main: Color get() = c.content.primary
}

@Immutable
class DsDecorativeColors(private val c: DSThemeColors) {
    /**
     * decorative.wallet.primary.avatar goes three wrappers deep to reach background.primary.
     */
    val wallet: DsDecorativeWalletColors get() = DsDecorativeWalletColors(c)
}

@Immutable
class DsDecorativeWalletColors(private val c: DSThemeColors) {
    val primary: DsDecorativeWalletPrimaryColors get() = DsDecorativeWalletPrimaryColors(c)
}

@Immutable
class DsDecorativeWalletPrimaryColors(private val c: DSThemeColors) {
    val avatar: Color get() = c.background.primary
}

@Immutable
class DsDisabledColors(private val c: DSThemeColors) {
    /**
     * critical keeps the critical content token and subdued keeps the subdued one; defaultColor
     * and primary both read content.disabled.
     */
    val critical: Color get() = c.content.critical
    val defaultColor: Color get() = c.content.disabled
    val primary: Color get() = c.content.disabled
    val subdued: Color get() = c.content.subdued
}

@Immutable
class DsErrorSlotColors(private val c: DSThemeColors) {
    /**
     * default and opposingDefault are one token, content.critical.
     */
    val default: Color get() = c.content.critical
    val opposingDefault: Color get() = c.content.critical
}

@Immutable
class DsFeatureColors(private val c: DSThemeColors) {
    /**
     * benefits splits into border.default, from the border group, and icon.default, which is
     * content.default.
     */
    val benefits: DsFeatureBenefitsColors get() = DsFeatureBenefitsColors(c)
}

@Immutable
class DsFeatureBenefitsColors(private val c: DSThemeColors) {
    val border: DsFeatureBenefitsBorderColors get() = DsFeatureBenefitsBorderColors(c)
    val icon: DsFeatureBenefitsIconColors get() = DsFeatureBenefitsIconColors(c)
}

@Immutable
class DsFeatureBenefitsBorderColors(private val c: DSThemeColors) {
    val default: Color get() = c.border.default
}

@Immutable
class DsFeatureBenefitsIconColors(private val c: DSThemeColors) {
    val default: Color get() = c.content.default
}

@Immutable
class DsFeaturesColors(private val c: DSThemeColors) {
    /**
     * directory, isr and organization.navigation each give background.primary and content.default.
     * tabs has both function and property forms.
     */
    val directory: DsFeaturesDirectoryColors get() = DsFeaturesDirectoryColors(c)
    val isr: DsFeaturesIsrColors get() = DsFeaturesIsrColors(c)
    val organization: DsFeaturesOrganizationColors get() = DsFeaturesOrganizationColors(c)
    fun tabs(): DsFeaturesTabsColors = tabs
    val tabs: DsFeaturesTabsColors get() = DsFeaturesTabsColors(c)
}

@Immutable
class DsFeaturesDirectoryColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsFeaturesIsrColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsFeaturesOrganizationColors(private val c: DSThemeColors) {
    val navigation: DsFeaturesOrganizationNavigationColors get() = DsFeaturesOrganizationNavigationColors(c)
}

@Immutable
class DsFeaturesOrganizationNavigationColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsFeaturesTabsColors(private val c: DSThemeColors) {
    /**
     * feed() returns the property below, so features.tabs().feed().background() reaches
     * background.primary in four calls.
     */
    fun feed(): DsFeaturesTabsFeedColors = feed
    val feed: DsFeaturesTabsFeedColors get() = DsFeaturesTabsFeedColors(c)
}

@Immutable
class DsFeaturesTabsFeedColors(private val c: DSThemeColors) {
    fun background(): Color = background
    val background: Color get() = c.background.primary
    fun content(): Color = content
    val content: Color get() = c.content.default
}

@Immutable
class DsFillColors(private val c: DSThemeColors) {
    /**
     * overlay() returns the property. overlay.primary reads interactive.primary.default, like
     * DsBadgeColors.background.
     */
    fun overlay(): DsFillOverlayColors = overlay
    val overlay: DsFillOverlayColors get() = DsFillOverlayColors(c)
}

@Immutable
class DsFillOverlayColors(private val c: DSThemeColors) {
    fun primary(): Color = primary
    val primary: Color get() = c.interactive.primary.default
}

@Immutable
class DsForegroundColors(private val c: DSThemeColors) {
    /**
     * accent() returns the property below, which is content.primary.
     */
    fun accent(): Color = accent
    val accent: Color get() = c.content.primary
    val disabled: Color get() = c.content.disabled
    val error: Color get() = c.content.critical
    fun fillLight(): Color = fillLight
    /**
     * fillLight and fillMedium both read background.secondary while fillStrong reads
     * background.primary, so the three fills give two distinct colours.
     */
    val fillLight: Color get() = c.background.secondary
    fun fillMedium(): Color = fillMedium
    val fillMedium: Color get() = c.background.secondary
    fun fillStrong(): Color = fillStrong
    val fillStrong: Color get() = c.background.primary
    /**
     * icon, primary and text are content.default; neutral and secondary are content.subdued; error
     * and important are content.critical.
     */
    val icon: Color get() = c.content.default
    val important: Color get() = c.content.critical
    /**
     * inverse.primary reads content.above.primary from the palette.
     */
    val inverse: DsForegroundInverseColors get() = DsForegroundInverseColors(c)
    val neutral: Color get() = c.content.subdued
    fun primary(): Color = primary
    val primary: Color get() = c.content.default
    fun secondary(): Color = secondary
    val secondary: Color get() = c.content.subdued
    val success: Color get() = c.content.success
    val text: Color get() = c.content.default
    val warning: Color get() = c.content.warning
}

@Immutable
class DsForegroundInverseColors(private val c: DSThemeColors) {
    /**
     * This is the same token as DsTextInverseColors.primary: content.above.primary.
     */
    val primary: Color get() = c.content.above.primary
}

@Immutable
class DsGiftColors(private val c: DSThemeColors) {
    /**
     * navigation gives background.primary and content.default, like the features navigation group.
     */
    val navigation: DsGiftNavigationColors get() = DsGiftNavigationColors(c)
}

@Immutable
class DsGiftNavigationColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsGroupColors(private val c: DSThemeColors) {
    /**
     * tint is content.primary.
     */
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconColors(private val c: DSThemeColors) {
    /**
     * background is background.primary, primary is content.default, secondary is content.subdued
     * and tint is content.primary.
     */
    val background: Color get() = c.background.primary
    /**
     * default, gold, grey, midnight and pink each hold one tint, and every tint reads
     * content.primary. So icon.gold.tint equals icon.pink.tint and icon.tint.
     */
    val default: DsIconDefaultColors get() = DsIconDefaultColors(c)
    val gold: DsIconGoldColors get() = DsIconGoldColors(c)
    val grey: DsIconGreyColors get() = DsIconGreyColors(c)
    val midnight: DsIconMidnightColors get() = DsIconMidnightColors(c)
    val pink: DsIconPinkColors get() = DsIconPinkColors(c)
    val primary: Color get() = c.content.default
    val secondary: Color get() = c.content.subdued
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconDefaultColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconGoldColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconGreyColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconMidnightColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconPinkColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconColorsColors(private val c: DSThemeColors) {
    /**
     * tint() and backIcon() give the same token, content.primary. backIcon() reads it directly
     * because this group has no backIcon property.
     */
    fun tint(): Color = tint
    fun backIcon(): Color = c.content.primary
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIconsColors(private val c: DSThemeColors) {
    val tint: Color get() = c.content.primary
}

@Immutable
class DsIllustrationsColors(private val c: DSThemeColors) {
    /**
     * primary.container.fill is background.primary, and secondary.container.fill is
     * background.secondary.
     */
    val primary: DsIllustrationsPrimaryColors get() = DsIllustrationsPrimaryColors(c)
    val secondary: DsIllustrationsSecondaryColors get() = DsIllustrationsSecondaryColors(c)
}

@Immutable
class DsIllustrationsPrimaryColors(private val c: DSThemeColors) {
    val container: DsIllustrationsPrimaryContainerColors get() = DsIllustrationsPrimaryContainerColors(c)
}

@Immutable
class DsIllustrationsPrimaryContainerColors(private val c: DSThemeColors) {
    val fill: Color get() = c.background.primary
}

@Immutable
class DsIllustrationsSecondaryColors(private val c: DSThemeColors) {
    val container: DsIllustrationsSecondaryContainerColors get() = DsIllustrationsSecondaryContainerColors(c)
}

@Immutable
class DsIllustrationsSecondaryContainerColors(private val c: DSThemeColors) {
    val fill: Color get() = c.background.secondary
}

@Immutable
class DsIndicatorColors(private val c: DSThemeColors) {
    /**
     * unselected reads content.disabled.
     */
    val unselected: Color get() = c.content.disabled
}

@Immutable
class DsIndicatorsColors(private val c: DSThemeColors) {
    /**
     * loading() returns the property below, which is content.default.
     */
    fun loading(): Color = loading
    val loading: Color get() = c.content.default
}

@Immutable
class DsInformativeColors(private val c: DSThemeColors) {
    /**
     * avatar() and the property give one group. avatar().background() is background.warning and
     * avatar().icon() is content.warning.
     */
    fun avatar(): DsInformativeAvatarColors = avatar
    val avatar: DsInformativeAvatarColors get() = DsInformativeAvatarColors(c)
}

@Immutable
class DsInformativeAvatarColors(private val c: DSThemeColors) {
    fun background(): Color = background
    val background: Color get() = c.background.warning
    fun icon(): Color = icon
    val icon: Color get() = c.content.warning
}

@Immutable
class DsLinesColors(private val c: DSThemeColors) {
    /**
     * divider reads border.default.
     */
    val divider: Color get() = c.border.default
}

@Immutable
class DsLinkColors(private val c: DSThemeColors) {
    /**
     * primary is content.primary.
     */
    val primary: Color get() = c.content.primary
}

@Immutable
class DsNavigationColors(private val c: DSThemeColors) {
    /**
     * navigation.bar.background.enabled reaches background.primary, and
     * navigation.bar.content.enabled reaches content.default. Only the enabled state is mapped.
     */
    val bar: DsNavigationBarColors get() = DsNavigationBarColors(c)
}

@Immutable
class DsNavigationBarColors(private val c: DSThemeColors) {
    val background: DsNavigationBarBackgroundColors get() = DsNavigationBarBackgroundColors(c)
    val content: DsNavigationBarContentColors get() = DsNavigationBarContentColors(c)
}

@Immutable
class DsNavigationBarBackgroundColors(private val c: DSThemeColors) {
    val enabled: Color get() = c.background.primary
}

@Immutable
class DsNavigationBarContentColors(private val c: DSThemeColors) {
    val enabled: Color get() = c.content.default
}

@Immutable
class DsNeutralColors(private val c: DSThemeColors) {
    /**
     * Contrast900 starts with a capital letter but is an ordinary property like the rest; it reads
     * content.default.
     */
    val Contrast900: Color get() = c.content.default
    /**
     * background is background.secondary, while border, divider and outline read border.contrast
     * rather than border.default.
     */
    val background: Color get() = c.background.secondary
    val border: Color get() = c.border.contrast
    val divider: Color get() = c.border.contrast
    val emphasis: DsNeutralEmphasisColors get() = DsNeutralEmphasisColors(c)
    /**
     * icon, primary, secondary and subtle all read content.subdued, and tertiary reads
     * content.disabled.
     */
    val icon: Color get() = c.content.subdued
    val light: DsNeutralLightColors get() = DsNeutralLightColors(c)
    val outline: Color get() = c.border.contrast
    val primary: Color get() = c.content.subdued
    val secondary: Color get() = c.content.subdued
    val subtle: Color get() = c.content.subdued
    val tertiary: Color get() = c.content.disabled
}

@Immutable
class DsNeutralEmphasisColors(private val c: DSThemeColors) {
    /**
     * emphasis.strong reads content.primary.
     */
    val strong: Color get() = c.content.primary
}

@Immutable
class DsNeutralLightColors(private val c: DSThemeColors) {
    val medium: Color get() = c.content.subdued
}

@Immutable
class DsNeutralsColors(private val c: DSThemeColors) {
    /**
     * black is content.subdued.
     */
    val black: Color get() = c.content.subdued
}

@Immutable
class DsOutlineColors(private val c: DSThemeColors) {
    /**
     * main and primary read border.default, while secondary and subtle read border.contrast.
     */
    val main: Color get() = c.border.default
    val primary: Color get() = c.border.default
    val secondary: Color get() = c.border.contrast
    val subtle: Color get() = c.border.contrast
}

@Immutable
class DsPageColors(private val c: DSThemeColors) {
    val primary: Color get() = c.background.primary
}

@Immutable
class DsPaletteColors(private val c: DSThemeColors) {
    /**
     * accent.shade and accent.tone are content.primary. group.accent is content.primary and
     * group.shade is content.default.
     */
    val accent: DsPaletteAccentColors get() = DsPaletteAccentColors(c)
    val background: Color get() = c.background.primary
    val group: DsPaletteGroupColors get() = DsPaletteGroupColors(c)
    val icon: Color get() = c.content.default
}

@Immutable
class DsPaletteAccentColors(private val c: DSThemeColors) {
    val shade: Color get() = c.content.primary
    val tone: Color get() = c.content.primary
}

@Immutable
class DsPaletteGroupColors(private val c: DSThemeColors) {
    val accent: Color get() = c.content.primary
    val shade: Color get() = c.content.default
}

@Immutable
class DsPrimaryColors(private val c: DSThemeColors) {
    /**
     * background and surface are background.primary, border is border.default and main is
     * content.default.
     */
    val background: Color get() = c.background.primary
    val border: Color get() = c.border.default
    /**
     * content.icon.primary reaches content.default through two further wrappers.
     */
    val content: DsPrimaryContentColors get() = DsPrimaryContentColors(c)
    val main: Color get() = c.content.default
    val surface: Color get() = c.background.primary
}

@Immutable
class DsPrimaryContentColors(private val c: DSThemeColors) {
    val icon: DsPrimaryContentIconColors get() = DsPrimaryContentIconColors(c)
}

@Immutable
class DsPrimaryContentIconColors(private val c: DSThemeColors) {
    val primary: Color get() = c.content.default
}

@Immutable
class DsProgressColors(private val c: DSThemeColors) {
    /**
     * empty is the tertiary background and filled is the primary content token, so a progress bar
     * draws on two token groups.
     */
    val empty: Color get() = c.background.tertiary
    val filled: Color get() = c.content.primary
}

@Immutable
class DsSavingsColors(private val c: DSThemeColors) {
    /**
     * savings.pot gives background.primary and content.default.
     */
    val pot: DsSavingsPotColors get() = DsSavingsPotColors(c)
}

@Immutable
class DsSavingsPotColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsSecondaryColors(private val c: DSThemeColors) {
    /**
     * content reads content.subdued and tint reads content.primary.
     */
    val content: Color get() = c.content.subdued
    val tint: Color get() = c.content.primary
}

@Immutable
class DsShadowColors(private val c: DSThemeColors) {
    /**
     * primary reads background.primary.
     */
    val primary: Color get() = c.background.primary
}

@Immutable
class DsSurfaceColors(private val c: DSThemeColors) {
    /**
     * Function forms in this group return their properties. accent, highlight, selected and
     * brand.strong all read background.accent.
     */
    fun accent(): Color = accent
    val accent: Color get() = c.background.accent
    val avatar: Color get() = c.background.primary
    val background: Color get() = c.background.primary
    fun base(): Color = base
    val base: Color get() = c.background.primary
    fun border(): Color = border
    /**
     * border and outline read border.default.
     */
    val border: Color get() = c.border.default
    val brand: DsSurfaceBrandColors get() = DsSurfaceBrandColors(c)
    fun card(): Color = card
    val card: Color get() = c.background.primary
    val container: Color get() = c.background.primary
    /**
     * content and tint are the group's only content tokens: content.default and content.primary.
     */
    val content: Color get() = c.content.default
    /**
     * critical and errorSubtle are background.critical; success and successSubtle are
     * background.success; warning is background.warning.
     */
    val critical: Color get() = c.background.critical
    fun dark(): Color = dark
    val dark: Color get() = c.background.primary
    val default: Color get() = c.background.primary
    val errorSubtle: Color get() = c.background.critical
    val high: Color get() = c.background.primary
    val highlight: Color get() = c.background.accent
    val main: Color get() = c.background.primary
    /**
     * neutral, secondary, soft and subtle read background.secondary, and placeholder and tertiary
     * read background.tertiary. Plain surface names such as card, page, main and track read
     * background.primary.
     */
    val neutral: Color get() = c.background.secondary
    val normal: Color get() = c.background.primary
    val outline: Color get() = c.border.default
    val page: Color get() = c.background.primary
    fun placeholder(): Color = placeholder
    val placeholder: Color get() = c.background.tertiary
    fun primary(): Color = primary
    val primary: Color get() = c.background.primary
    fun secondary(): Color = secondary
    val secondary: Color get() = c.background.secondary
    /**
     * secondaryContainer.surface gives background.secondary and content.subdued.
     */
    val secondaryContainer: DsSurfaceSecondaryContainerColors get() = DsSurfaceSecondaryContainerColors(c)
    val selected: Color get() = c.background.accent
    val soft: Color get() = c.background.secondary
    val subtle: Color get() = c.background.secondary
    val success: Color get() = c.background.success
    val successSubtle: Color get() = c.background.success
    fun tertiary(): Color = tertiary
    val tertiary: Color get() = c.background.tertiary
    val tint: Color get() = c.content.primary
    val track: Color get() = c.background.primary
    val warning: Color get() = c.background.warning
}

@Immutable
class DsSurfaceBrandColors(private val c: DSThemeColors) {
    val strong: Color get() = c.background.accent
}

@Immutable
class DsSurfaceSecondaryContainerColors(private val c: DSThemeColors) {
    val surface: DsSurfaceSecondaryContainerSurfaceColors get() = DsSurfaceSecondaryContainerSurfaceColors(c)
}

@Immutable
class DsSurfaceSecondaryContainerSurfaceColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.secondary
    val content: Color get() = c.content.subdued
}

@Immutable
class DsSurfacesColors(private val c: DSThemeColors) {
    /**
     * background and screen read background.primary, and outline reads border.default.
     */
    val background: Color get() = c.background.primary
    val outline: Color get() = c.border.default
    fun screen(): Color = screen
    val screen: Color get() = c.background.primary
}

@Immutable
class DsTagColors(private val c: DSThemeColors) {
    /**
     * tag.neutral.background is background.secondary.
     */
    val neutral: DsTagNeutralColors get() = DsTagNeutralColors(c)
}

@Immutable
class DsTagNeutralColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.secondary
}

@Immutable
class DsTextColors(private val c: DSThemeColors) {
    /**
     * Function forms here return their properties. For example, text.muted() and
     * text.sectionHeader() both give content.subdued.
     */
    fun accent(): Color = accent
    /**
     * accent, emphasis, highlight, highlighted.primary and link all read content.primary.
     */
    val accent: Color get() = c.content.primary
    fun balance(): Color = balance
    /**
     * balance, base, default, headerTitle, limitedItem, main, onSurfaceHigh, primary and strong
     * read content.default.
     */
    val balance: Color get() = c.content.default
    val base: Color get() = c.content.default
    /**
     * critical, error and negative are content.critical; positive is content.success and warning
     * is content.warning.
     */
    val critical: Color get() = c.content.critical
    val default: Color get() = c.content.default
    fun disabled(): Color = disabled
    /**
     * disabled, hint, placeholder and tertiary all read content.disabled.
     */
    val disabled: Color get() = c.content.disabled
    fun emphasis(): Color = emphasis
    val emphasis: Color get() = c.content.primary
    val error: Color get() = c.content.critical
    val headerTitle: Color get() = c.content.default
    fun highlight(): Color = highlight
    val highlight: Color get() = c.content.primary
    val highlighted: DsTextHighlightedColors get() = DsTextHighlightedColors(c)
    val hint: Color get() = c.content.disabled
    fun inverse(): DsTextInverseColors = inverse
    val inverse: DsTextInverseColors get() = DsTextInverseColors(c)
    val limitedItem: Color get() = c.content.default
    fun link(): Color = link
    val link: Color get() = c.content.primary
    val main: Color get() = c.content.default
    /**
     * medium, muted, neutral, onSurfaceMedium, secondary, sectionHeader and subdued read
     * content.subdued.
     */
    val medium: Color get() = c.content.subdued
    fun muted(): Color = muted
    val muted: Color get() = c.content.subdued
    val negative: Color get() = c.content.critical
    val neutral: Color get() = c.content.subdued
    /**
     * onBadge reads content.above.primary, the same token as inverse.primary.
     */
    val onBadge: Color get() = c.content.above.primary
    val onSurfaceHigh: Color get() = c.content.default
    val onSurfaceMedium: Color get() = c.content.subdued
    val placeholder: Color get() = c.content.disabled
    val positive: Color get() = c.content.success
    fun primary(): Color = primary
    val primary: Color get() = c.content.default
    fun secondary(): Color = secondary
    val secondary: Color get() = c.content.subdued
    fun sectionHeader(): Color = sectionHeader
    val sectionHeader: Color get() = c.content.subdued
    val strong: Color get() = c.content.default
    val subdued: Color get() = c.content.subdued
    val tertiary: Color get() = c.content.disabled
    val warning: Color get() = c.content.warning
}

@Immutable
class DsTextHighlightedColors(private val c: DSThemeColors) {
    val primary: Color get() = c.content.primary
}

@Immutable
class DsTextInverseColors(private val c: DSThemeColors) {
    fun primary(): Color = primary
    /**
     * primary reads content.above.primary but secondary reads content.subdued, so
     * inverse().secondary() equals the group's plain secondary.
     */
    val primary: Color get() = c.content.above.primary
    fun secondary(): Color = secondary
    val secondary: Color get() = c.content.subdued
}

@Immutable
class DsTextColorsColors(private val c: DSThemeColors) {
    /**
     * body() returns the property. body and primary are content.default, caption is
     * content.subdued and separator is border.default.
     */
    fun body(): Color = body
    val body: Color get() = c.content.default
    val caption: Color get() = c.content.subdued
    val primary: Color get() = c.content.default
    val separator: Color get() = c.border.default
}

@Immutable
class DsTextMainColors(private val c: DSThemeColors) {
    /**
     * accent, primary and secondary map to content.primary, content.default and content.subdued.
     */
    val accent: Color get() = c.content.primary
    val primary: Color get() = c.content.default
    val secondary: Color get() = c.content.subdued
}

@Immutable
class DsTextsColors(private val c: DSThemeColors) {
    /**
     * primary() returns the property below. primary is content.default and secondary is
     * content.subdued.
     */
    fun primary(): Color = primary
    val primary: Color get() = c.content.default
    val secondary: Color get() = c.content.subdued
}

@Immutable
class DsTitleColors(private val c: DSThemeColors) {
    /**
     * default is content.default.
     */
    val default: Color get() = c.content.default
}

@Immutable
class DsToggleColors(private val c: DSThemeColors) {
    /**
     * checked reads content.success and unchecked reads content.subdued.
     */
    val checked: Color get() = c.content.success
    val unchecked: Color get() = c.content.subdued
}

@Immutable
class DsWalletColors(private val c: DSThemeColors) {
    /**
     * border is border.default and text is content.default. Each of the five wallet branches gives
     * background.primary and content.default.
     */
    val border: Color get() = c.border.default
    val cashback: DsWalletCashbackColors get() = DsWalletCashbackColors(c)
    val currency: DsWalletCurrencyColors get() = DsWalletCurrencyColors(c)
    val gift: DsWalletGiftColors get() = DsWalletGiftColors(c)
    val mealVoucher: DsWalletMealVoucherColors get() = DsWalletMealVoucherColors(c)
    val mobility: DsWalletMobilityColors get() = DsWalletMobilityColors(c)
    val text: Color get() = c.content.default
}

@Immutable
class DsWalletCashbackColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsWalletCurrencyColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsWalletGiftColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsWalletMealVoucherColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsWalletMobilityColors(private val c: DSThemeColors) {
    val background: Color get() = c.background.primary
    val content: Color get() = c.content.default
}

@Immutable
class DsWarningColors(private val c: DSThemeColors) {
    /**
     * subtle reads content.subdued from the content group.
     */
    val subtle: Color get() = c.content.subdued
}
