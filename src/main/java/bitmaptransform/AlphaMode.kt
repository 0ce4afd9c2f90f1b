/*
 * Names the three ways a canvas transform can change bitmap alpha.
 */
package bitmaptransform

/** See [CanvasTransform.transform]. */
enum class AlphaMode {
    UNCHANGED, TRANSLUCENT, OPAQUE
}
