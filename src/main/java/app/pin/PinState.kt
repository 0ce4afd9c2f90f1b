/*
 * Either a new PIN is created, or one is checked against pinCode.
 */
package app.pin

sealed interface PinState {
    data object Creation : PinState
    data class Verification(val pinCode: String) : PinState
}
