/*
 * Each class wraps a ThemeTypography, or a BodyTypography for the three DsBody* ones. Every
 * property is a getter, so values follow the wrapped typography and nested groups are new objects
 * on each read. Many names share one token, and most title-like names resolve to heading2. Several
 * groups also offer a function of the same name that returns the property. Properties typed Typo
 * hand back a whole set; Typo(x, x, x) builds one from a single heading style repeated in all
 * three slots.
 */
package designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

// Groups of text styles under the names that the screens read; each maps onto the typography's tokens.

@Immutable
class DsAvatarTypography(private val c: ThemeTypography) {
    /**
     * Initials use the normal default body style.
     */
    val initials: TextStyle get() = c.body.default.normal
}

/**
 * body and title each build a fresh nested group over the same typography on every read.
 */
@Immutable
class DsBaseTypography(private val c: ThemeTypography) {
    val body: DsBaseBodyTypography get() = DsBaseBodyTypography(c)
    val title: DsBaseTitleTypography get() = DsBaseTitleTypography(c)
}

@Immutable
class DsBaseBodyTypography(private val c: ThemeTypography) {
    val bold: TextStyle get() = c.body.default.strong
    /**
     * large steps up to the huge body size, not to a heading.
     */
    val large: TextStyle get() = c.body.huge.normal
    val medium: TextStyle get() = c.body.default.medium
    val regular: TextStyle get() = c.body.default.normal
}

/**
 * Only two sizes: heading1 for large and heading2 for medium.
 */
@Immutable
class DsBaseTitleTypography(private val c: ThemeTypography) {
    val large: TextStyle get() = c.headings.heading1
    val medium: TextStyle get() = c.headings.heading2
}

/**
 * title and subtitle resolve to the same style.
 */
@Immutable
class DsBodyItemTypography(private val c: BodyTypography) {
    val subtitle: TextStyle get() = c.default.normal
    val title: TextStyle get() = c.default.normal
}

@Immutable
class DsBodyListTypography(private val c: BodyTypography) {
    val title: TextStyle get() = c.default.normal
}

/**
 * compact drops to the callout size; regular stays on the default body size.
 */
@Immutable
class DsBodyOptionTypography(private val c: BodyTypography) {
    val compact: TextStyle get() = c.callout.normal
    val regular: TextStyle get() = c.default.normal
}

/**
 * Each function returns its same-named property, so heading() equals heading. heading and title
 * are both heading2.
 */
@Immutable
class DsContentTypography(private val c: ThemeTypography) {
    val body: Typo get() = c.body.default
    fun heading(): TextStyle = heading
    val heading: TextStyle get() = c.headings.heading2
    fun paragraph(): DsContentParagraphTypography = paragraph
    val paragraph: DsContentParagraphTypography get() = DsContentParagraphTypography(c)
    fun title(): TextStyle = title
    val title: TextStyle get() = c.headings.heading2
}

/**
 * medium and small return whole Typo sets (default and callout), from which callers pick a weight
 * such as normal.
 */
@Immutable
class DsContentParagraphTypography(private val c: ThemeTypography) {
    fun medium(): Typo = medium
    val medium: Typo get() = c.body.default
    fun small(): Typo = small
    val small: Typo get() = c.body.callout
}

/**
 * medium and regular are both heading2; large to small runs heading1, heading2, heading3.
 */
@Immutable
class DsDisplayTypography(private val c: ThemeTypography) {
    val large: TextStyle get() = c.headings.heading1
    val medium: TextStyle get() = c.headings.heading2
    val regular: TextStyle get() = c.headings.heading2
    val small: TextStyle get() = c.headings.heading3
}

/**
 * h8 builds a DsH3H8Typography, whose only style, h0, is heading3.
 */
@Immutable
class DsH3Typography(private val c: ThemeTypography) {
    val h8: DsH3H8Typography get() = DsH3H8Typography(c)
}

@Immutable
class DsH3H8Typography(private val c: ThemeTypography) {
    val h0: TextStyle get() = c.headings.heading3
}

/**
 * section() and section both build a group whose letter style is heading3.
 */
@Immutable
class DsHeadersTypography(private val c: ThemeTypography) {
    fun section(): DsHeadersSectionTypography = section
    val section: DsHeadersSectionTypography get() = DsHeadersSectionTypography(c)
}

@Immutable
class DsHeadersSectionTypography(private val c: ThemeTypography) {
    fun letter(): TextStyle = letter
    val letter: TextStyle get() = c.headings.heading3
}

/**
 * large is heading1, small and subtitle are heading3, and tertiary is heading2 in all three Typo
 * slots. Every other name is plain heading2.
 */
@Immutable
class DsHeadingTypography(private val c: ThemeTypography) {
    fun balance(): TextStyle = balance
    val balance: TextStyle get() = c.headings.heading2
    val bold: TextStyle get() = c.headings.heading2
    val header: TextStyle get() = c.headings.heading2
    fun large(): TextStyle = large
    val large: TextStyle get() = c.headings.heading1
    fun medium(): TextStyle = medium
    val medium: TextStyle get() = c.headings.heading2
    fun primary(): TextStyle = primary
    val primary: TextStyle get() = c.headings.heading2
    fun regular(): TextStyle = regular
    val regular: TextStyle get() = c.headings.heading2
    fun small(): TextStyle = small
    val small: TextStyle get() = c.headings.heading3
    val subtitle: TextStyle get() = c.headings.heading3
    val tertiary: Typo get() = Typo(c.headings.heading2, c.headings.heading2, c.headings.heading2)
    fun title(): TextStyle = title
    val title: TextStyle get() = c.headings.heading2
}

/**
 * Every size maps to the single headline token, so large, medium, small and bold look the same.
 */
@Immutable
class DsHeadlineTypography(private val c: ThemeTypography) {
    val bold: TextStyle get() = c.headings.headline
    fun large(): TextStyle = large
    val large: TextStyle get() = c.headings.headline
    val medium: TextStyle get() = c.headings.headline
    val small: TextStyle get() = c.headings.headline
}

/**
 * Each Typo repeats one heading in all three slots, so whichever slot is read returns that heading
 * unchanged.
 */
@Immutable
class DsHeadlinesTypography(private val c: ThemeTypography) {
    val large: Typo get() = Typo(c.headings.heading1, c.headings.heading1, c.headings.heading1)
    val medium: Typo get() = Typo(c.headings.heading2, c.headings.heading2, c.headings.heading2)
    val small: Typo get() = Typo(c.headings.heading3, c.headings.heading3, c.headings.heading3)
}

/**
 * medium maps to the label token's medium style, small to its normal style.
 */
@Immutable
class DsLabelsTypography(private val c: ThemeTypography) {
    val medium: TextStyle get() = c.label.medium
    val small: TextStyle get() = c.label.normal
}

/**
 * Whole Typo sets: large is the huge body size, medium the default one.
 */
@Immutable
class DsPrimaryTypography(private val c: ThemeTypography) {
    val large: Typo get() = c.body.huge
    val medium: Typo get() = c.body.default
}

@Immutable
class DsRegularTypography(private val c: ThemeTypography) {
    val body: Typo get() = c.body.default
    val caption: DsRegularCaptionTypography get() = DsRegularCaptionTypography(c)
}

/**
 * Only caption.normal, under the name small.
 */
@Immutable
class DsRegularCaptionTypography(private val c: ThemeTypography) {
    val small: TextStyle get() = c.caption.normal
}

@Immutable
class DsSectionTypography(private val c: ThemeTypography) {
    val regular: TextStyle get() = c.body.default.normal
    val title: TextStyle get() = c.headings.heading3
}

/**
 * headline repeats the headline style in all three Typo slots; body is the default body set.
 */
@Immutable
class DsStandardTypography(private val c: ThemeTypography) {
    val body: Typo get() = c.body.default
    val headline: Typo get() = Typo(c.headings.headline, c.headings.headline, c.headings.headline)
}

/**
 * display repeats largeTitle, the only use of that token in these groups.
 */
@Immutable
class DsStylesTypography(private val c: ThemeTypography) {
    val display: Typo get() = Typo(c.headings.largeTitle, c.headings.largeTitle, c.headings.largeTitle)
    val label: DsStylesLabelTypography get() = DsStylesLabelTypography(c)
}

@Immutable
class DsStylesLabelTypography(private val c: ThemeTypography) {
    val small: TextStyle get() = c.label.normal
}

@Immutable
class DsSubHeaderTypography(private val c: ThemeTypography) {
    val large: TextStyle get() = c.headings.heading1
}

/**
 * caption and footnote both return the caption Typo set.
 */
@Immutable
class DsTextTypography(private val c: ThemeTypography) {
    fun body(): DsTextBodyTypography = body
    val body: DsTextBodyTypography get() = DsTextBodyTypography(c)
    fun caption(): Typo = caption
    val caption: Typo get() = c.caption
    val footnote: Typo get() = c.caption
    fun title(): DsTextTitleTypography = title
    val title: DsTextTitleTypography get() = DsTextTitleTypography(c)
}

/**
 * main, regular and secondary are all the normal default body style.
 */
@Immutable
class DsTextBodyTypography(private val c: ThemeTypography) {
    val main: TextStyle get() = c.body.default.normal
    val regular: TextStyle get() = c.body.default.normal
    fun secondary(): TextStyle = secondary
    val secondary: TextStyle get() = c.body.default.normal
}

/**
 * All three names resolve to heading2.
 */
@Immutable
class DsTextTitleTypography(private val c: ThemeTypography) {
    val main: TextStyle get() = c.headings.heading2
    fun primary(): TextStyle = primary
    val primary: TextStyle get() = c.headings.heading2
    fun regular(): TextStyle = regular
    val regular: TextStyle get() = c.headings.heading2
}

/**
 * large is heading1 and small heading3. Every other TextStyle name is heading2, and standard is a
 * nested large/small pair with the same mapping.
 */
@Immutable
class DsTitleTypography(private val c: ThemeTypography) {
    fun bold(): TextStyle = bold
    val bold: TextStyle get() = c.headings.heading2
    val header: TextStyle get() = c.headings.heading2
    val large: TextStyle get() = c.headings.heading1
    fun medium(): TextStyle = medium
    val medium: TextStyle get() = c.headings.heading2
    val regular: TextStyle get() = c.headings.heading2
    val small: TextStyle get() = c.headings.heading3
    val standard: DsTitleStandardTypography get() = DsTitleStandardTypography(c)
    val textStyle: TextStyle get() = c.headings.heading2
    val title2: TextStyle get() = c.headings.heading2
}

@Immutable
class DsTitleStandardTypography(private val c: ThemeTypography) {
    val large: TextStyle get() = c.headings.heading1
    val small: TextStyle get() = c.headings.heading3
}

/**
 * SubsectionTitle1 is heading1 in all three Typo slots; header is heading2, item the headline
 * token, and section heading3.
 */
@Immutable
class DsTitlesTypography(private val c: ThemeTypography) {
    val SubsectionTitle1: Typo get() = Typo(c.headings.heading1, c.headings.heading1, c.headings.heading1)
    fun header(): TextStyle = header
    val header: TextStyle get() = c.headings.heading2
    fun item(): TextStyle = item
    val item: TextStyle get() = c.headings.headline
    val section: TextStyle get() = c.headings.heading3
}
