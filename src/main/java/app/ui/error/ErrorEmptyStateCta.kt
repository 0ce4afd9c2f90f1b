/*
 * Holds the button's label, loading state, loading style and click action.
 */
package app.ui.error

data class ErrorEmptyStateCta(
    val label: String,
    val isLoading: Boolean = false,
    val loadingType: LoadingType = LoadingType.SPINNER,
    val onClicked: () -> Unit
) {
    enum class LoadingType {
        SPINNER,
        FADING
    }
}
