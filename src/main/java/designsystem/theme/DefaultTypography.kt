/*
 * Assembles the default ThemeTypography once, when the object is first accessed, from style
 * constants held in other objects. Headings come from one nested holder. Each body size, the
 * caption set and the label set is a Typo triple of strong, medium and normal, and each triple
 * takes all three weights from a single source object.
 */
package designsystem.theme

object DefaultTypography {
    /**
     * Declared without an initializer, so the init block must assign it exactly once before the
     * object is usable.
     */
    val typography: ThemeTypography

    init {
        val headings =
            Headings(
                largeTitle = JsErrorEvent.HeadingStyles.largeTitle,
                heading1 = JsErrorEvent.HeadingStyles.heading1,
                heading2 = JsErrorEvent.HeadingStyles.heading2,
                heading3 = JsErrorEvent.HeadingStyles.heading3,
                headline = JsErrorEvent.HeadingStyles.headline,
            )

        // Each of the four sizes takes its three weights from one object, so swapping a size means
        // changing only one source name.
        val body =
            BodyTypography(
                default =
                    Typo(
                        strong = IconBadge.strong,
                        medium = IconBadge.medium,
                        normal = IconBadge.normal,
                    ),
                huge =
                    Typo(
                        strong = GiftAccessResource.strong,
                        medium = GiftAccessResource.medium,
                        normal = GiftAccessResource.normal,
                    ),
                callout =
                    Typo(
                        strong = RemoteConfig.strong,
                        medium = RemoteConfig.medium,
                        normal = RemoteConfig.normal,
                    ),
                footnote =
                    Typo(
                        strong = IconContent.strong,
                        medium = IconContent.medium,
                        normal = IconContent.normal,
                    ),
            )

        // Caption and label sit beside body in ThemeTypography rather than inside BodyTypography.
        val caption =
            Typo(
                strong = JsErrorEvent.CaptionStyles.strong,
                medium = JsErrorEvent.CaptionStyles.medium,
                normal = JsErrorEvent.CaptionStyles.normal,
            )

        val label =
            Typo(
                strong = JsErrorEvent.LabelStyles.strong,
                medium = JsErrorEvent.LabelStyles.medium,
                normal = JsErrorEvent.LabelStyles.normal,
            )

        // Assigned last, after every part it needs has been built.
        typography =
            ThemeTypography(
                headings = headings,
                body = body,
                caption = caption,
                label = label,
            )
    }
}
