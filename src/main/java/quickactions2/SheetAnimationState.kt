/*
 * Start and end alpha and vertical offset: transparent and 300 lower, then opaque in place.
 */
package quickactions2

enum class SheetAnimationState(val alpha: Float, val translationY: Float) {
    IDLE(alpha = 0F, translationY = 300F),
    COMPLETED(alpha = 1F, translationY = 0F)
}
