package avatar

/**
 * Masks that can be applied to an avatar image.
 */
enum class AvatarMask {
    /**
     * No mask is applied.
     */
    NONE,

    /**
     * Clip the avatar to a circle.
     */
    CIRCLE
}
