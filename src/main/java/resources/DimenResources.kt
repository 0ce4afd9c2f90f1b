/*
 * Each constant holds a dimension resource id, not a size. Read the pixel value through the
 * context's resources.
 */
package resources

import hr.vellenex.client.R

/**
 * Dimension resource ids, by name.
 */
object DimenResources {
    const val avatar_size: Int = R.dimen.avatar_size
    const val defaultAvatarSize: Int = R.dimen.defaultAvatarSize
    const val defaultOverlap: Int = R.dimen.defaultOverlap
    const val defaultRadius: Int = R.dimen.defaultRadius
    const val dotGap: Int = R.dimen.dotGap
    const val dotSize: Int = R.dimen.dotSize
    const val size: Int = R.dimen.size
}
