/*
 * Declares a user identity with an id, a name, and an identify call.
 */
package app.user

interface UserIdentifier {
    val id: String
    val name: String
    fun identify(id: String, name: String, email: String, extraInfo: Map<String, Any>?)
}
