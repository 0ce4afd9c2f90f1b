package app.ui.sizes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The avatar and icon sizes read under this name too. */
typealias IconSize = SizeScale

enum class SizeScale(val dp: Dp) {
    Pico(16.dp),
    Nano(20.dp),
    /**
     * Entries are ordered from smallest to largest dp.
     */
    Micro(24.dp),
    Tiny(32.dp),
    Small(40.dp),
    Medium(48.dp),
    Large(56.dp),
    XLarge(80.dp),
    XXLarge(144.dp),
    ;

    // What the avatars and icons read of a size: the side, the padding around an icon inside it, the inset above
    // and below an icon avatar's icon (IconAvatarWithBackground: 8dp of a 40dp one), the pending badge, and the
    // initials' font size.
    val size: Dp get() = dp
    val value: Dp get() = dp
    val height: Dp get() = dp
    val padding: Dp get() = dp / 6
    val badgeSize: Dp get() = dp / 3
    val avatarSize: Dp get() = dp
    val fontSize: TextUnit get() = (dp.value * 0.4f).sp

    @JvmName("sizeOf")
    fun getSize(): Dp = dp
    fun containerSize(): Dp = dp
    fun iconSize(): Dp = dp / 5
    fun badgeSize(): Dp = badgeSize
    fun avatarSize(): Dp = avatarSize
}
