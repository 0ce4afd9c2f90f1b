/*
 * Enumerates the contact channels of the ticket model, including an UNKNOWN entry.
 */
package app.ticket.model

enum class ContactChannel {
    API,
    NATIVE_MESSAGING,
    EMAIL,
    VOICE,
    UNKNOWN
}
