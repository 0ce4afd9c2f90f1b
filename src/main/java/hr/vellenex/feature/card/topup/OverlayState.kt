/*
 * Display state with three cases: hidden, visible and idle, or visible while loading.
 */
package hr.vellenex.feature.card.topup

sealed class OverlayState {
    object Hidden : OverlayState()
    data class Visible(val isLoading: Boolean) : OverlayState()
}
