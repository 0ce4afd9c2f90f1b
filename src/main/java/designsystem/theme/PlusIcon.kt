package designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import designsystem.drawables.AppDrawables

/** The plus sign, the counterpart of Icon2.Minus. */
public data object PlusIcon : Icon2(drawableId = AppDrawables.plus) {
    val painter: Painter @Composable get() = painter()
}
