/*
 * Top-level typography for a theme: headings, body, caption and label sets, plus many alias names
 * that the screens read. Plain aliases resolve straight to one of those parts or to one TextStyle
 * inside them, and they are recomputed on each read. The Ds*Typography aliases each construct a
 * new wrapper that receives this instance. The function forms such as body() and label() return
 * the constructor property of the same name.
 */
package designsystem.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Immutable

/**
 * Equality and copy follow the four constructor parts only, because every alias is a getter.
 */
@Immutable
data class ThemeTypography(
    val headings: Headings,
    val body: BodyTypography,
    val caption: Typo,
    val label: Typo,
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    val avatar: DsAvatarTypography get() = DsAvatarTypography(this)
    val badge: TextStyle get() = label.normal
    /**
     * Balance, bodyMedium and bodyRegular all resolve to body.default.normal.
     */
    val balance: TextStyle get() = body.default.normal
    val base: DsBaseTypography get() = DsBaseTypography(this)
    fun body(): BodyTypography = body
    val bodyLarge: TextStyle get() = body.huge.normal
    val bodyMedium: TextStyle get() = body.default.normal
    val bodyRegular: TextStyle get() = body.default.normal
    val bodySmall: TextStyle get() = body.callout.normal
    val bodyStyles: Typo get() = body.default
    /**
     * Button text uses the label set, not a body set.
     */
    val button: Typo get() = label
    val captions: Typo get() = caption
    fun content(): DsContentTypography = content
    /**
     * Builds a fresh wrapper on each read, as every Ds*Typography getter here does.
     */
    val content: DsContentTypography get() = DsContentTypography(this)
    val display: DsDisplayTypography get() = DsDisplayTypography(this)
    val h1: TextStyle get() = headings.heading1
    val h2: TextStyle get() = headings.heading2
    /**
     * Returns a wrapper, whereas h1 and h2 return a single TextStyle.
     */
    val h3: DsH3Typography get() = DsH3Typography(this)
    fun headers(): DsHeadersTypography = headers
    val headers: DsHeadersTypography get() = DsHeadersTypography(this)
    fun heading(): DsHeadingTypography = heading
    val heading: DsHeadingTypography get() = DsHeadingTypography(this)
    fun headings(): Headings = headings
    fun headline(): DsHeadlineTypography = headline
    val headline: DsHeadlineTypography get() = DsHeadlineTypography(this)
    val headlineMedium: TextStyle get() = headings.headline
    /**
     * Puts heading3 into all three weights, so strong, medium and normal render the same.
     */
    val headlineSmall: Typo get() = Typo(headings.heading3, headings.heading3, headings.heading3)
    val headlines: DsHeadlinesTypography get() = DsHeadlinesTypography(this)
    fun label(): Typo = label
    val labelMedium: TextStyle get() = label.normal
    val labels: DsLabelsTypography get() = DsLabelsTypography(this)
    val paragraph: Typo get() = body.default
    val primary: DsPrimaryTypography get() = DsPrimaryTypography(this)
    val regular: DsRegularTypography get() = DsRegularTypography(this)
    val regularText: Typo get() = body.default
    val section: DsSectionTypography get() = DsSectionTypography(this)
    val standard: DsStandardTypography get() = DsStandardTypography(this)
    val styles: DsStylesTypography get() = DsStylesTypography(this)
    val subHeader: DsSubHeaderTypography get() = DsSubHeaderTypography(this)
    /**
     * Subtitle and titleSmall both give heading3.
     */
    val subtitle: TextStyle get() = headings.heading3
    fun text(): DsTextTypography = text
    val text: DsTextTypography get() = DsTextTypography(this)
    fun title(): DsTitleTypography = title
    val title: DsTitleTypography get() = DsTitleTypography(this)
    val titleLarge: TextStyle get() = headings.heading1
    val titleMedium: TextStyle get() = headings.heading2
    val titleSmall: TextStyle get() = headings.heading3
    fun titles(): DsTitlesTypography = titles
    val titles: DsTitlesTypography get() = DsTitlesTypography(this)
    // End of the names that the screens read.

    override fun toString(): String =
        "DSThemeTypography(headings=$headings, body=$body, caption=$caption, label=$label)"
}
