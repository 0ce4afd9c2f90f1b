/*
 * Pairs an avatar's background color with the color of its initials.
 */
package app.ui.components2

import androidx.compose.ui.graphics.Color

data class UserAvatarColors(
    val backgroundColor: Color,
    val initialsColor: Color
)
