package app.refunds

/**
 * The display states of the refund list.
 */
internal enum class ListState {
    NO_ITEMS,
    LOADING,
    LOADED,
    ERROR
}
