package qt

import designsystem.drawables.AppDrawables

/** The icons of a channel's options (the design system's drawables). */
object AvatarDefaults {
    val icOpenLink: Int = AppDrawables.external
    val icAddUser: Int = AppDrawables.userSend
    val icLeave: Int = AppDrawables.logOut
}
