/*
 * Two constants with mixed-case names, which valueOf and name use exactly as written.
 */
package app.remote.mapping

enum class OwnerType {
    User,
    Pot
}
