/*
 * A three-valued toggle whose third value means no choice has been made yet.
 */
package app.wallet3

enum class ToggleState {
    DISABLED,
    ENABLED,
    NOT_DECIDED_YET
}
