package app.prefs

/**
 * Interface that describes a Preference
 */
interface Preference<V> {
    /**
     * Preferences that share a key read and write the same stored entry.
     */
    val key: String

    /**
     * Setting this persists the value. save additionally lets callers ask for a blocking commit.
     */
    var value: V

    /**
     * Save a value in this preference
     *
     * @param value
     * @param blocking true means that the changes are committed synchronously and the current thread is blocked until the commit is completed.
     */
    fun save(value: V, blocking: Boolean = false)

    /**
     * Clear a value in this preference
     *
     */
    fun clear()
}
