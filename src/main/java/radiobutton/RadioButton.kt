/*
 * Draws a circular radio indicator: a 1.dp outlined circle sized by the size option, with a filled
 * inner dot drawn only when selected. The enabled flag changes only the dot's color, not the
 * outline, and this composable handles no clicks itself.
 */
package radiobutton

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/**
 * Радиокнопка.
 *
 * @param selected Состояние радио-кнопки
 * @param size размер кнопки
 * @param enabled Включено ли радио-кнопка.
 */
@Composable
internal fun RadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    size: RadioButtonSize = RadioButtonSize.Small,
    enabled: Boolean = true,
) {
    // This value is used as the circle's full width and height, not half of it.
    val radius = when (size) {
        RadioButtonSize.Small -> 20.dp
        RadioButtonSize.Large -> 24.dp
    }

    val border = AppTheme.colors.border

    // The outline switches to the contrast border color when selected, whatever enabled is.
    Box(
        modifier = modifier.size(radius)
            .border(1.dp, if (selected) border.contrast else border.defaultColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            // The dot is half the outer size, so 10.dp for Small and 12.dp for Large.
            Box(
                modifier = Modifier
                    .size(radius / 2)
                    .background(
                        color = if (enabled) AppTheme.colors.content.defaultColor else AppTheme.colors.content.disabled,
                        shape = CircleShape,
                    ),
            )
        }
    }
}
