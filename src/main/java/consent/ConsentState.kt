package consent

/**
 * The user's tracking consent: given, refused, or not asked yet.
 */
enum class ConsentState {
    GRANTED,
    NOT_GRANTED,
    PENDING,
}
