/*
 * One-shot signals from the order flow to its screen. Plain classes compare by identity, so no two
 * effects are equal.
 */
package hr.vellenex.feature.card.add

sealed interface OrderCardEffect {

    class BackEffect : OrderCardEffect
    class DismissEffect : OrderCardEffect
    class FinishEffect : OrderCardEffect
    class OpenUrlEffect(val url: String) : OrderCardEffect
    class RetryEffect() : OrderCardEffect
    class CloseEffect(): OrderCardEffect
}
