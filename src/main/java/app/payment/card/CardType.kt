/*
 * Enumerates the three card types: main, safety and virtual.
 */
package app.payment.card

enum class CardType {
    MAIN,
    SAFETY,
    VIRTUAL
}
