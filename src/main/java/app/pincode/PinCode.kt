/*
 * Wraps an entered PIN string in its own inline value type.
 */
package app.pincode

@JvmInline
value class PinCode(val value: String)
