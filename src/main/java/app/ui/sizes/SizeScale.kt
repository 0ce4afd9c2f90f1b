package app.ui.sizes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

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
}
