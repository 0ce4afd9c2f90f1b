/*
 * Returns each event unchanged; all instances compare equal and share hash code zero.
 */
package app.analytics.serialization

class IdentityEventMapper<T : Any> : EventMapper<T> {
    override fun map(event: T): T = event

    override fun equals(other: Any?): Boolean {
        return other is IdentityEventMapper<*>
    }

    override fun hashCode(): Int {
        return 0
    }
}
