package app.navigation.back

/**
 * Backhandler is a data model which encapsulates a possible backhandler. It is used to
 * describe if a component handles back.
 */
sealed interface BackHandler {

    /**
     * Constructs a navigation backhandler.
     *
     * @property onBackPressed A lambda function that defines the behavior
     *                         when the back button is pressed. It takes no arguments.
     */
    data class Classic(val onBackPressed: () -> Unit) : BackHandler

    /**
     * Constructs a navigation backhandler.
     *
     * @property onBackPressed A lambda function that defines the behavior
     *                         when the back button is pressed. It takes no arguments.
     */
    data class Modal(val onBackPressed: () -> Unit) : BackHandler

    /** Constructs a none navigation backhandler. */
    data object None : BackHandler
}
