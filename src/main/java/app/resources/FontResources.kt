package app.resources

import hr.vellenex.client.R

/**
 * Font resource ids, by name.
 */
object FontResources {
    const val consentFont: Int = R.font.consent_font
    const val font: Int = R.font.font
    const val priceTagFont: Int = R.font.price_tag_font
}
