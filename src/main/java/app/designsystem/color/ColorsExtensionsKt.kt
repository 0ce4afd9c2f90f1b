package app.designsystem.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import designsystem.theme.AppTheme
import app.theme2.DSThemeColors

/**
 * Falls back to content.fourth() when the background matches none of the known theme colors.
 */
@Composable
@ReadOnlyComposable
fun contentColorFor(backgroundColor: Color): Color =
    AppTheme.colors.contentDSColorFor(backgroundColor).takeOrElse { AppTheme.colors.content.fourth() }

fun DSThemeColors.contentDSColorFor(backgroundColor: Color): Color =
    when (backgroundColor) {
        background.third() -> content.fourth()
        background.sixth() -> content.seventh()
        background.second() -> content.third()
        background.ninth() -> content.tenth()
        background.eighth() -> content.ninth()
        background.first() -> content.fourth()
        social.fourth.first.first -> social.fourth.second.first
        social.second.first.first -> social.second.second.first
        social.first.first.first -> social.first.second.first
        social.third.first.first.first -> social.third.first.second.first
        social.third.fourth.first.first -> social.third.fourth.second.first
        social.third.second.first.first -> social.third.second.second.first
        social.third.third.first.first -> social.third.third.second.first
        social.third.fifth.first.first -> social.third.fifth.second.first
        social.third.sixth.first.first -> social.third.sixth.second.first
        social.third.seventh.first.first -> social.third.seventh.second.first
        social.third.eighth.first.first -> social.third.eighth.second.first
        social.third.ninth.first.first -> social.third.ninth.second.first
        else -> Color.Unspecified
    }
