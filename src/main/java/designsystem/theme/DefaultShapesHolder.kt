/*
 * Holds one shared ThemeShapes instance built from every constructor default.
 */
package designsystem.theme

object DefaultShapesHolder {
    val defaultShapes: ThemeShapes = ThemeShapes()
}
