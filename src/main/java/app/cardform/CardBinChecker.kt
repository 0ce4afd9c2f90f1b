package app.cardform

// Card number prefixes that get their own validation error
private val LISTED_PREFIXES = listOf("554097", "534578", "403529")

/**
 * All whitespace is removed, and a prefix matches anywhere in the number, not only at its start.
 */
fun String.containsListedPrefix(): Boolean {
    val cardNumber = replace(Regex("\\s"), "")
    return LISTED_PREFIXES.any { cardNumber.contains(it) }
}
