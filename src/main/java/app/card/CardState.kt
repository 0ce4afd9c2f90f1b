/*
 * Plain enum of seven card conditions, carrying no data or behaviour.
 */
package app.card

enum class CardState {
    TO_ACTIVATE,
    LOCKED,
    IS_PIN_BLOCKED,
    CONTACTLESS_TO_UNLOCK,
    EXPIRES_SOON,
    EXPIRED,
    TO_BE_DECOMMISSIONED
}
