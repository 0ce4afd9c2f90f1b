/*
 * Holds the colour pairs for five card styles as one value; every style type has the same primary
 * and accent fields.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Marked immutable for Compose; every field is a val holding another immutable type.
 */
@Immutable
data class Cards(
    val black: Black,
    val grey: Grey,
    val midnightBlue: MidnightBlue,
    val gold: Gold,
    val pink: Pink
) {

    @Immutable
    data class Black(
        val primary: Color,
        val accent: Color
    )

    @Immutable
    data class Grey(
        val primary: Color,
        val accent: Color
    )

    @Immutable
    data class MidnightBlue(
        val primary: Color,
        val accent: Color
    )

    @Immutable
    data class Gold(
        val primary: Color,
        val accent: Color
    )

    @Immutable
    data class Pink(
        val primary: Color,
        val accent: Color
    )
}
