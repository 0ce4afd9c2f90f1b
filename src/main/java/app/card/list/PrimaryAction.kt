/*
 * Pairs a visibility flag with the click handler for one action.
 */
package app.card.list

data class PrimaryAction(
    val visible: Boolean,
    val onClick: () -> Unit,
)
