/*
 * Supplies a callback that does nothing, for slots needing no action.
 */
package hr.vellenex.feature.card.list

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
