package app.shape

/**
 * Provides a static instance of [LeafShape].
 *
 * This class is used to create a singleton instance of the [LeafShape] class.
 */
object LeafShapeProvider {
    /**
     * The instance of [LeafShape].
     */
    private val leafShape = LeafShape()

    /**
     * The instance of [LeafShape].
     */
    fun getInstance() = leafShape
}
