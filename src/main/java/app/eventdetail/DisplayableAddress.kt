/*
 * Carries an address's name and city as plain display strings.
 */
package app.eventdetail

data class DisplayableAddress(val name: String, val city: String)
