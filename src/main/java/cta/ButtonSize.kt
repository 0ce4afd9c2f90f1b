package cta

/**
 * AvatarButton applies these heights and picks paddings, icon size and text size from the size.
 */
enum class ButtonSize {
    /** 28dp */
    Small,

    /** 32dp */
    Medium,

    /** 40dp */
    Large,
}
