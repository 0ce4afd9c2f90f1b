package input.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

/**
 * Row-style switch: a bordered, clipped shape holding stacked copy and a trailing [Switch].
 *
 * - Enabled: border in `colors.border.default` and a transparent fill.
 * - Disabled: no border, fill in `colors.background.secondary`, and all copy in `colors.content.disabled`.
 * - Root shape is `shapes.control`.
 * - Layout: row with 10dp between children and horizontal padding 16dp,
 *   [defaultMinSize minHeight = 56dp][defaultMinSize], so taller copy can grow.
 * - Copy column:
 *   - [label] in `content.subdued`, only when a [description] is given;
 *   - description slot (`description ?: label`) in `content.default`.
 * - The optional error, in `content.default`, sits between the copy and the switch.
 *
 * @param checked Whether the switch is on.
 * @param label Text of the row; shown above [description] when one is given, otherwise in its place.
 * @param onCheckedChange Invoked with the next on/off value.
 * @param modifier Layout modifier to apply on the outer row.
 * @param description Secondary copy under the label.
 * @param error Optional error text shown before the switch.
 * @param enabled `false` blocks interaction. When `false`, surface, copy and border switch to their
 * disabled colors and the inner [Switch] is disabled too.
 */
@Composable
fun Toggle(
    checked: Boolean,
    label: String,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    error: String? = null,
    enabled: Boolean = true,
) {
    // When disabled the border is kept but made transparent, so the modifier chain is the same in
    // both states.
    val borderColor: Color = if (enabled) AppTheme.colors.border.default else Color.Transparent
    val backgroundColor: Color = if (enabled) Color.Transparent else AppTheme.colors.background.secondary
    val labelColor: Color = if (enabled) AppTheme.colors.content.subdued else AppTheme.colors.content.disabled
    val descriptionColor: Color = if (enabled) AppTheme.colors.content.default else AppTheme.colors.content.disabled
    val errorColor: Color = if (enabled) AppTheme.colors.content.default else AppTheme.colors.content.disabled
    // One shape feeds both clip and border, so the fill and the outline share the same corners.
    val shape = AppTheme.shapes.control

    // Order matters: clip comes before background so the fill follows the shape, border after
    // background draws over the fill, and padding comes last so it insets only the content, not
    // the fill or outline.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 56.dp)
            .clip(shape)
            .background(backgroundColor)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(
            10.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the copy all the leftover width, which keeps the error and the switch at
        // their natural width at the end. Top padding is 10dp with a description and 8dp without
        // one.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = if (description == null) 8.dp else 10.dp,
                    bottom = 8.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label gets its own line only when an explicit `description` is also given.
            // Otherwise the label is shown in the description slot.
            if (description != null) {
                text(
                    label,
                    color = labelColor,
                    style = AppTheme.typography.label.medium,
                )
            }
            text(
                description ?: label,
                color = descriptionColor,
                style = AppTheme.typography.body.default.normal,
            )
        }
        // A null error adds no child, so no extra 10dp gap appears before the switch.
        if (error != null) {
            text(
                error,
                color = errorColor,
                style = AppTheme.typography.body.callout.medium,
            )
        }
        // This resolves to the themed Switch in this package. Passing enabled through makes the
        // row and the switch disable together.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
}
