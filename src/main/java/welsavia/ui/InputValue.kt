/*
 * Pairs the raw entered text with an optional transformed value of type T.
 */
package welsavia.ui

data class InputValue<T>(
    val raw: String,
    val transformed: T?,
)
