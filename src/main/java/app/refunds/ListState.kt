package app.refunds

/**
 * Private to this file. These are the display states of the refund list.
 */
private enum class ListState {
    NO_ITEMS,
    LOADING,
    LOADED,
    ERROR
}
