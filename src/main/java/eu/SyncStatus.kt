package eu

/** Where the messaging client's sync of the user's channels stands. */
enum class SyncStatus {
    /** Nothing asked yet, or a sync is running. */
    SYNCING,
    OK,
    ERROR,
}
