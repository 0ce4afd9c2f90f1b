package app.shape

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import designsystem.compose.utils.ShapePathCache

/**
 * Object responsible for creating default shapes and corners for the application.
 */
object DefaultShapes {

    /**
     * Returns the default corner style.
     *
     * The corner style is a custom shape that is used for the default corner style.
     */
    fun getDefaultShape(): Shape = defaultShape

    /**
     * Creates a default corner style.
     */
    @Stable
    fun createDefaultShape(): Shape {
        // Every call makes a new Shape. getDefaultShape returns the single one built when the
        // object is initialised.
        return object : Shape {
            override fun createOutline(
                size: Size,
                layoutDirection: LayoutDirection,
                density: Density
            ): Outline = Outline.Generic(pathForSize(size))
        }
    }

    /**
     * Only the width is passed on, so sizes with equal width but different height get the same
     * path.
     */
    fun pathForSize(size: Size): Path =
        ShapePathCache.blobPath(size.width).asComposePath()

    /**
     * A cached instance of the default corner style.
     *
     * The cached instance is used to avoid the need to create the default corner style every time it is used.
     */
    private val defaultShape: Shape = createDefaultShape()

}
