package designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Three weights of one text role, from strongest to lightest.
 */
@Immutable
data class Typo(
    val strong: TextStyle,
    val medium: TextStyle,
    val normal: TextStyle,
)
