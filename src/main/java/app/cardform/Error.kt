/*
 * Pairs the form field an error belongs to with optional display text.
 */
package app.cardform

data class Error(val field: FormField, val reason: String? = null)
