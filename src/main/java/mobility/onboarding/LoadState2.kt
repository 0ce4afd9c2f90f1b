package mobility.onboarding

/**
 * Only Retrieved carries content; Loading and NotRetrieved hold no data.
 */
sealed class LoadState2 {

    data object Loading : LoadState2()

    data object NotRetrieved : LoadState2()

    data class Retrieved(val content: String) : LoadState2()
}
