/*
 * Supplies yet another callback that performs no work when invoked.
 */
package hr.vellenex.feature.card.list

private object NoOpAction5 : () -> Unit {
    override fun invoke() {}
}
