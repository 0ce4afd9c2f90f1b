/*
 * Models PIN entry as writing, wrong, or completed with the entered code.
 */
package app.pincode

sealed class PinState {
    data object Writing : PinState()
    data object Wrong : PinState()
    data class Completed(val pinCode: PinCode) : PinState()
}
