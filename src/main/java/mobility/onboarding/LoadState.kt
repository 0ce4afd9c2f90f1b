/*
 * A text's load states: in progress, not retrieved, or retrieved with its content.
 */
package mobility.onboarding

sealed class LoadState {

    data object Loading : LoadState()

    data object NotRetrieved : LoadState()

    data class Retrieved(val content: String) : LoadState()
}
