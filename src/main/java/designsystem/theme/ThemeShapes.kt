/*
 * Defines the corner shapes a theme offers. There are five rounded sizes from 4 to 32 dp, two sets
 * with only the top corners rounded, and two custom shapes from app.shape providers. The
 * constructor can override every one of them. Alias getters below map screen-level names onto
 * these tokens or onto CircleShape, so changing one token changes every alias built on it.
 */
package designsystem.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.shape.DefaultShapes
import app.shape.LeafShapeProvider

/**
 * A plain class rather than a data class, so two instances compare by identity even when their
 * shapes are equal.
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
    val superEllipse: Shape = DefaultShapes.getDefaultShape(),
    val superEllipseRectangle: Shape = LeafShapeProvider.getInstance(),
) {
    // Names that the screens read, mapped onto the tokens above (generated from the callers).
    fun avatar(): Shape = avatar
    /**
     * Fully round at any size, unlike the dp tokens; chip, circle, iconBackground, pill and
     * rounded return the same shape.
     */
    val avatar: Shape get() = CircleShape
    /**
     * Only the top two corners are rounded, at 20 dp; sheet returns the same value.
     */
    val bottomSheet: Shape get() = topLarge
    val button: Shape get() = small
    fun card(): Shape = card
    val card: Shape get() = medium
    val checkbox: Shape get() = medium
    val chip: Shape get() = CircleShape
    val circle: Shape get() = CircleShape
    val container: Shape get() = medium
    val control: Shape get() = small
    val default: Shape get() = medium
    val icon: Shape get() = small
    val iconBackground: Shape get() = CircleShape
    fun item(): Shape = item
    val item: Shape get() = small
    /**
     * Returns the constructor property large, because no alias property of that name exists;
     * medium() and small() work the same way.
     */
    fun large(): Shape = large
    val listItem: Shape get() = small
    fun medium(): Shape = medium
    fun modal(): Shape = modal
    val modal: Shape get() = large
    val pill: Shape get() = CircleShape
    fun placeholder(): Shape = placeholder
    val placeholder: Shape get() = medium
    val rounded: Shape get() = CircleShape
    val screen: Shape get() = large
    val search: Shape get() = medium
    val sheet: Shape get() = topLarge
    fun small(): Shape = small
    val stackItem: Shape get() = small
    /**
     * Thumbnail and xxs both use the 4 dp xSmall corners, the smallest token.
     */
    val thumbnail: Shape get() = xSmall
    val wallet: Shape get() = medium
    val xxs: Shape get() = xSmall
    // End of the names that the screens read.
}
