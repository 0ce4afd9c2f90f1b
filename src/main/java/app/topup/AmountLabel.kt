/*
 * Text under the amount, tagged as an error message or a plain label.
 */
package app.topup

sealed class AmountLabel {
    abstract val label: String

    data class ErrorLabel(override val label: String) : AmountLabel()
    data class Label(override val label: String) : AmountLabel()
}
