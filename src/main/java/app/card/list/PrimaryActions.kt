/*
 * Groups the five fixed actions: details, PIN code, lock, unlock, delete.
 */
package app.card.list

data class PrimaryActions(
    val details: PrimaryAction,
    val pinCode: PrimaryAction,
    val lock: PrimaryAction,
    val unlock: PrimaryAction,
    val delete: PrimaryAction,
)
