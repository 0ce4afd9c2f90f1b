/*
 * Selects which colors and icon modalToast uses: Success or Failure.
 */
package actionsmenu

public enum class ToastType {
  Success,
  Failure,
}
