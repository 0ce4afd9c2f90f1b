/*
 * Maps a CardColor to theme colors from AppTheme.colors.cards. cardColor gives the primary tone of
 * a card, and headerBackgroundColor gives the accent tone of its header. Both are read-only
 * composables, so they run only during composition and only read the current theme.
 */
package feature.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.payment.card.CardColor
import designsystem.theme.AppTheme

@Composable
@ReadOnlyComposable
fun CardColor.cardColor(): Color {
    val cardTokens = AppTheme.colors.cards
    return when (this) {
        CardColor.GOLD -> cardTokens.gold.primary
        CardColor.PINK -> cardTokens.pink.primary
        CardColor.BLACK -> cardTokens.black.primary
        CardColor.GREY -> cardTokens.grey.primary
        // The BLUE constant reads the midnightBlue token, so the two names differ.
        CardColor.BLUE -> cardTokens.midnightBlue.primary
    }
}

@Composable
@ReadOnlyComposable
fun headerBackgroundColor(color: CardColor?): Color {
    val cardTokens = AppTheme.colors.cards
    // The nullable parameter adds a null branch to this exhaustive when.
    return when(color) {
        CardColor.GOLD -> cardTokens.gold.accent
        CardColor.PINK -> cardTokens.pink.accent
        CardColor.BLACK -> cardTokens.black.accent
        CardColor.GREY -> cardTokens.grey.accent
        CardColor.BLUE -> cardTokens.midnightBlue.accent
        // Without a color the header falls back to black
        null -> cardTokens.black.accent

    }
}
