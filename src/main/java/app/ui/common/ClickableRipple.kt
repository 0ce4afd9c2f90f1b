/*
 * Attaches click or toggle handling to an element together with a material ripple indication. Both
 * modifiers run inside composed so they can remember an interaction source and call the composable
 * rememberRippleIndication. clickableRipple forwards its bounded, color and radius arguments to
 * the ripple, while toggleableRipple always uses the ripple defaults.
 */
package app.ui.common

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

fun Modifier.clickableRipple(
    bounded: Boolean = true,
    color: Color = Color.Unspecified,
    radius: Dp = Dp.Unspecified,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
): Modifier =
    composed {
        // A source passed by the caller is used as is, so presses can also be observed elsewhere.
        // Without one, a source is remembered here so the press state survives recomposition.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        clickable(
            interactionSource = interactionSource,
            indication = rememberRippleIndication(
                bounded = bounded,
                color = color,
                radius = radius
            ),
            enabled = enabled,
            onClick = onClick
        )
    }

@Composable
fun rememberRippleIndication(
    bounded: Boolean = true,
    color: Color = Color.Unspecified,
    radius: Dp = Dp.Unspecified,
): Indication {
    // Unspecified color and radius are passed through unchanged, leaving the defaults to
    // ripple; bounded false lets the ripple spread past the element's bounds.
    return androidx.compose.material.ripple(
        bounded = bounded,
        radius = radius,
        color = color
    )
}

/** A toggleable element with the same ripple as [clickableRipple]. */
fun Modifier.toggleableRipple(
    checked: Boolean,
    enabled: Boolean = true,
    onValueChange: (Boolean) -> Unit,
): Modifier =
    composed {
        // toggleable hands onValueChange the negation of checked and keeps no state of its own, so
        // the caller has to pass the new value back in as checked for the element to change.
        toggleable(
            value = checked,
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRippleIndication(),
            enabled = enabled,
            onValueChange = onValueChange
        )
    }
