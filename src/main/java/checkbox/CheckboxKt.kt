/*
 * Draws a square toggle control in Compose. Colours come from the enabled and checked flags, and a
 * toggleable modifier passes taps to the caller's callback. Size, fill and border are then
 * stacked, and the check mark fades in or out. It keeps no checked state of its own.
 */
package checkbox

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

@Composable
internal fun Checkbox(
    enabled: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: CheckboxSize = CheckboxSize.Small
) {

    // A disabled box takes the disabled colour for both border and fill, whatever the value of
    // checked.
    val (borderColor, backgroundColor) = when {
        enabled.not() -> AppTheme.colors.controls.disabled to AppTheme.colors.controls.disabled
        else -> when (checked) {
            true -> AppTheme.colors.controls.selected.main to AppTheme.colors
                .controls
                .selectedFill
            false -> AppTheme.colors.border.main to AppTheme.colors.surface.main
        }
    }

    // Remembered so that the ripple keeps the same interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }


    // A tap only reports the requested value. The mark changes once the caller passes that value
    // back as checked, and taps do nothing while enabled is false.
    val modifierWithClick = modifier
        .toggleable(
            value = checked,
            interactionSource = interactionSource,
            indication = ripple(bounded = false, radius = 24.dp),
            enabled = enabled,
            onValueChange = { onCheckedChange(it) }
        )

    val iconSize = when (size) {
        CheckboxSize.Small -> 20.dp
        CheckboxSize.Large -> 24.dp
    }

    // Background and border both use the theme's control shape, with a 1 dp border over the fill.
    val modifierWithStyling = modifierWithClick
        .size(size = iconSize)
        .background(
            color = backgroundColor,
            shape = AppTheme.shapes.control
        )
        .border(
            width = 1.dp,
            color = borderColor,
            shape = AppTheme.shapes.control
        )

    // The content lambda from CheckboxComposables is shown only while checked is true, fading
    // rather than switching at once.
    Box(contentAlignment = Alignment.TopStart, modifier = modifierWithStyling) {
        AnimatedVisibility(
            visible = checked,
            enter = fadeIn(),
            exit = fadeOut(),
            content = CheckboxComposables.checkedIconLambda
        )
    }
}
