/*
 * These are small Compose helpers for strings, text and colours. One resolves a string resource
 * with an optional format argument, one sizes text so it ignores the user's font scale, and one
 * parses colour strings without throwing.
 */
package designsystem.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun Pair<Int, Any?>.asStringResource(): String = second
    ?.let { stringResource(first, it) }
    ?: stringResource(first)

/**
 * Dividing by fontScale cancels the system scaling. For example, 14 at scale 2 becomes 7.sp, which
 * still renders as 14.
 */
val Float.nonScaledSp: TextUnit
    @Composable
    get() = (this / LocalDensity.current.fontScale).sp

fun String.parseColorOrNull(): Color? {
    // Strings that parseColor rejects yield null instead of an exception.
    return try {
        Color(android.graphics.Color.parseColor(this))
    } catch (e: IllegalArgumentException) {
        null
    }
}
