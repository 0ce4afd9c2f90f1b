/*
 * Holds loading and error; errorMessage is recomputed from error on every copy.
 */
package app.cardform

data class ScreenState(
    val isLoading: Boolean = false,
    val error: Error? = null
) {
    val errorMessage: String? = error?.reason
}
