package input.controls

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme

/**
 * Material [Switch] with colors taken from `AppColors`.
 *
 * Color tokens applied per `SwitchColors`:
 *
 * - Track when checked → `content.default`
 * - Thumb when checked → `content.above.primary`
 * - Track when unchecked → `background.quaternary`
 * - Thumb when unchecked → `content.above.primary`
 * - Border → `Color.Transparent` in both enabled states
 * - Thumb when disabled and checked → `content.disabled`
 * - Every other slot keeps the Material default.
 *
 * @param checked Whether the switch is on.
 * @param onCheckedChange Invoked with the next on/off value.
 * @param modifier Layout modifier.
 * @param enabled `false` blocks interaction.
 */
@Composable
fun Switch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit),
) {
    // The colors argument selects the Material overload, since the local Switch has no such
    // parameter, so this call does not recurse. Both thumbs share one color, so only the track
    // shows on or off.
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = AppTheme.colors.content.default,
            checkedThumbColor = AppTheme.colors.content.above.primary,
            checkedBorderColor = Color.Transparent,
            uncheckedTrackColor = AppTheme.colors.background.quaternary,
            uncheckedThumbColor = AppTheme.colors.content.above.primary,
            uncheckedBorderColor = Color.Transparent,
            disabledCheckedThumbColor = AppTheme.colors.content.disabled,
        ),
    )
}
