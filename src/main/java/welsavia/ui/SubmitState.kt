/*
 * Three submission phases, stored in ScreenState.submitState.
 */
package welsavia.ui

enum class SubmitState {
    PREPARING,
    IDLE,
    SENDING,
}
