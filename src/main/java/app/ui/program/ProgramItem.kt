/*
 * Draws one program as a full-width card showing its name, with an outline, a surface fill and
 * ripple feedback on click.
 */
package app.ui.program

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import hr.vellenex.core.remotemodels.program.ProgramEntity
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun ProgramItem(
    program: ProgramEntity,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // One shape drives border, background and clip so that all three share the same corners.
    val shape = AppTheme.shapes.medium
    // Order matters here: clip comes before clickableRipple so the ripple stays inside the rounded
    // corners, and the paddings come last so they inset the text while the whole card stays
    // clickable.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, AppTheme.colors.outline.primary, shape)
            .background(AppTheme.colors.surface.primary, shape)
            .clip(shape)
            .clickableRipple(onClick = onClick)
            .padding(start = 32.dp, end = 24.dp)
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.CenterStart,

    ) {
        text(
            text = program.programName,
            color = AppTheme.colors.content.secondary,
            style = AppTheme.typography.body.large.regular
        )
    }
}
