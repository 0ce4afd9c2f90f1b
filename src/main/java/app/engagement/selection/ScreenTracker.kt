/*
 * Declares the screens that can be reported and the call that reports them.
 */
package app.engagement.selection

interface ScreenTracker {
    fun trackScreen(screen: Screen)

    enum class Screen(val screenName: String) {
        USERS_SELECTION("users_selection"),
    }
}
