/*
 * Overlay holding three callbacks, of which only onLaterClicked may be null; equality compares the
 * callback objects.
 */
package app.navigation

data class CardAdvantages(
    val onCardOrdered: () -> Unit,
    val onCardOrderedCanceled: () -> Unit,
    val onLaterClicked: (() -> Unit)?,
) : Overlay
