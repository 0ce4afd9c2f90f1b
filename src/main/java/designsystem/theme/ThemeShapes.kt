package designsystem.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.shape.DefaultShapes
import app.shape.LeafShapeProvider

/**
 * This is a plain class, so two instances compare by reference. The default radii step up 4, 8,
 * 12, 20 and 32 dp. The top variants round only the top corners, reusing the large and xLarge
 * radii.
 */
@Immutable
class ThemeShapes(
    val xSmall: CornerBasedShape = RoundedCornerShape(4.dp),
    val small: CornerBasedShape = RoundedCornerShape(8.dp),
    val medium: CornerBasedShape = RoundedCornerShape(12.dp),
    val large: CornerBasedShape = RoundedCornerShape(20.dp),
    val xLarge: CornerBasedShape = RoundedCornerShape(32.dp),
    val topLarge: CornerBasedShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
    val topXLarge: CornerBasedShape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
    val superEllipse: Shape = DefaultShapes.defaultShape,
    val superEllipseRectangle: Shape = LeafShapeProvider.instance,
)
