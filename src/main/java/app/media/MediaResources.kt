package app.media

import hr.vellenex.client.R

/**
 * Video resources (raw), by name.
 */
object MediaResources {
    const val xpay_setup_video: Int = R.raw.xpay_setup_video
}
