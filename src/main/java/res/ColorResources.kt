package res

import hr.vellenex.client.R

/** Colour resources read by the widgets. */
object ColorResources {
    const val blurredBorder = R.color.blurred_border
    const val defaultBorder = R.color.default_border
}
