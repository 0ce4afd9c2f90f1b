/*
 * A callback taking a String that ignores it, disabling text-driven actions.
 */
package onboarding.currency.composables

/** Disabled interactions */
internal object NoOpTextAction : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
