/*
 * Two participation states: idle, or participated with a text amount.
 */
package app.charity3

sealed class ParticipationState {
    object Idle : ParticipationState()
    data class Participated(val amount: String) : ParticipationState()
}
