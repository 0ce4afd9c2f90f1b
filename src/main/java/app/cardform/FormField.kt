/*
 * Names where an error is shown; NETWORK marks failed saves.
 */
package app.cardform

enum class FormField {
    CARD_NUMBERS,
    CVV,
    EXPIRY_DATE,
    NETWORK
}
