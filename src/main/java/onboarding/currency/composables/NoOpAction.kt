/*
 * A callback taking no arguments that does nothing, used to disable clicks.
 */
package onboarding.currency.composables

/** Disabled interactions */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
