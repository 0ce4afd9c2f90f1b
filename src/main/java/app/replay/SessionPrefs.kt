package app.replay

internal class SessionPrefs(val prefsHelper: PrefsHelper) {
    /**
     * Number of screens stored for the session, 0 when the key is excluded.
     */
    val screenCount: Int
        get() {
            // An excluded key is never read, even when a value is stored.
            return if (!PrefsKeyFilter.Rules.isExcluded("screen_count")) {
                prefsHelper.preferences.getInt(PrefsStore.buildKey("screen_count"), 0)
            } else {
                0
            }
        }

    // stored as 1 when missing or when the key is excluded
    val sid: Int
        get() {
            // The read comes after the write, so a missing key is read back as the 1 just stored.
            if (PrefsKeyFilter.Rules.isExcluded("sid") || !prefsHelper.preferences.contains(PrefsStore.buildKey("sid"))) {
                prefsHelper.putInt(1, "sid")
            }
            return if (!PrefsKeyFilter.Rules.isExcluded("sid")) {
                prefsHelper.preferences.getInt(PrefsStore.buildKey("sid"), 1)
            } else {
                1
            }
        }
}
