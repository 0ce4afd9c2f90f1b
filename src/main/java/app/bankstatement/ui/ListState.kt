/*
 * Classifies a paged list's refresh result into four display states.
 */
package app.bankstatement.ui

enum class ListState {
    NO_ITEMS,
    LOADING,
    LOADED,
    ERROR
}
