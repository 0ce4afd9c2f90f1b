/*
 * A singleton () -> Unit whose invoke does nothing and returns Unit.
 */
package hr.vellenex.feature.card.list

internal object EmptyActionA : Function0<Unit> {
    override fun invoke() {
    }
}
