package app.replay

/**
 * Starts a session and applies logic depending on event or first event.
 */
class SessionStarter(
    private val sessionManager: SessionTracker
) : Transformer {

    private var started = false

    /**
     * After the first event, or for a session boundary event, starts a new session
     * when the tracker reports one: bumps the session number and resets the screen count.
     * @param o the event builder
     * @return Object the same event builder
     */
    override fun apply(o: Any?): Any? {
        val event = o as BaseEvent.Builder

        // The first event is checked only if it marks a session boundary. Every later event is
        // checked, because started stays true once set.
        val shouldCheckSession = started || SessionTracker.EventFilters.isSessionBoundariesEvent(event)
        started = true

        if (shouldCheckSession && sessionManager.isNewSession(event)) {
            val preferences = sessionManager.sessionPreferences
            // Increments before storing, so "sid" holds the new number, e.g. 4 becomes 5.
            val newSessionNumber = ++sessionManager.sessionNumber
            preferences.store.putInt(newSessionNumber, "sid")
            sessionManager.screenCount = 0
            sessionManager.sessionPreferences.store.putInt(0, "screen_count")
            sessionManager.newSessionListener.onNewSession(sessionManager.sessionPreferences, sessionManager.context)
            sessionManager.preferencesStore.putBoolean(Preferences.Key.FORGET_ME, false)

            sessionManager.logger.verbose("Starting session number: %d", sessionManager.sessionNumber)
        }

        return event
    }
}
