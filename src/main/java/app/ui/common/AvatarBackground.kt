package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/** Fills the element with [color] in the avatar's shape, clipping its content to that shape. */
@Composable
fun Modifier.coloredBackground(color: Color, shape: Shape = AppTheme.shapes.avatar): Modifier =
    clip(shape).background(color, shape)

/** The avatar's background with a 1dp [borderColor] outline around it. */
@Composable
fun Modifier.borderedBackground(backgroundColor: Color, borderColor: Color, shape: Shape = AppTheme.shapes.avatar): Modifier =
    coloredBackground(backgroundColor, shape).border(1.dp, borderColor, shape)
