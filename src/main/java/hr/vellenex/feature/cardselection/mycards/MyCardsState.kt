/*
 * Screen states: a single loading object, or an error carrying a message.
 */
package hr.vellenex.feature.cardselection.mycards

internal sealed interface MyCardsState {
    object LoadingState : MyCardsState

    class ErrorState(val error: String) : MyCardsState
}
