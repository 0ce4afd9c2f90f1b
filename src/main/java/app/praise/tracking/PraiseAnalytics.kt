/*
 * Declares the praise analytics calls: screen views by named screen, and the start and end of
 * praise creation or updates.
 */
package app.praise.tracking

interface PraiseAnalytics {
    fun trackScreen(screen: PraiseScreen)
    fun trackCreationStarted()
    fun trackUpdateStarted()
    fun trackCreationEnded()

    enum class PraiseScreen(
        val screenName: String
    ) {
        FORM("praise_form"),
        CELEBRATION("celebration"),
        RECEIVE_LOVE("emoji_shower")
    }
}
