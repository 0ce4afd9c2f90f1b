/*
 * Holds generated R.raw ids as const values, so callers can use them anywhere a compile-time
 * constant is required.
 */
package app.resources

import hr.vellenex.client.R

/**
 * Raw resource ids (animations), by name.
 */
object RawResources {
    const val animation: Int = R.raw.animation
    const val arrow: Int = R.raw.arrow
    const val cardAnimation: Int = R.raw.card_animation
    const val step1: Int = R.raw.step1
    const val step2: Int = R.raw.step2
    const val oneTrustUxParams: Int = R.raw.onetrust_ux_params
}
