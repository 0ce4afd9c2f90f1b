/*
 * Two-value visibility flag: shown or dismissed.
 */
package actionsmenu

enum class VisibilityState {
  Visible,
  Dismissed,
}
