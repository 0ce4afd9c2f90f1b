/*
 * Rule text for the rate field, either as a normal hint or as an error.
 */
package hr.vellenex.wallet.priteren

sealed class RateLabel() {
    abstract val label: String

    data class Label(override val label: String) : RateLabel()
    data class ErrorLabel(override val label: String) : RateLabel()
}
