package avatar

import designsystem.drawables.AppDrawables

/**
 * Avatar values used when a user has none of their own.
 */
object AvatarDefaults {
    /** The picture shown in place of a missing avatar: the design system's user silhouette. */
    val AVATAR_RES: Int = AppDrawables.user
}
