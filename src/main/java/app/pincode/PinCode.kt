package app.pincode

/**
 * Inlined to its String at runtime; no length or digit check here.
 */
@JvmInline
internal value class PinCode(val value: String)
