/*
 * Callback notified with an id once a user is identified.
 */
package identity

interface IdentityListener {
    fun onUserIdentified(id: String)
}
