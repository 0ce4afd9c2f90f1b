/*
 * Combines control, header, footer and search settings with a submitting flag.
 */
package app.engagement.selection

data class ScreenState(
    val controlSettings: ControlSettings,
    val headerSettings: HeaderSettings,
    val footerSettings: FooterSettings,
    val searchSettings: SearchSettings,
    val submitting: Boolean,
)
