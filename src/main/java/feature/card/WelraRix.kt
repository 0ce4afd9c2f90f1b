package feature.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.payment.card.CardColor
import designsystem.theme.AppTheme

/**
 * Exhaustive over CardColor, so a new color will not compile until it gets a surface token here.
 */
@Composable
@ReadOnlyComposable
fun CardColor.cardColor(): Color {
    val cardTokens = AppTheme.colors.cards
    return when (this) {
        CardColor.GOLD -> cardTokens.gold.surface
        CardColor.PINK -> cardTokens.pink.surface
        CardColor.BLACK -> cardTokens.black.surface
        CardColor.GREY -> cardTokens.grey.surface
        // BLUE has no token set of its own name; it reads midnightBlue.
        CardColor.BLUE -> cardTokens.midnightBlue.surface
    }
}

@Composable
@ReadOnlyComposable
fun headerBackgroundColor(color: CardColor?): Color {
    val cardTokens = AppTheme.colors.cards
    return when(color) {
        CardColor.GOLD -> cardTokens.gold.header
        CardColor.PINK -> cardTokens.pink.header
        CardColor.BLACK -> cardTokens.black.header
        CardColor.GREY -> cardTokens.grey.header
        CardColor.BLUE -> cardTokens.midnightBlue.header
        // Without a color the header falls back to black
        null -> cardTokens.black.header

    }
}
