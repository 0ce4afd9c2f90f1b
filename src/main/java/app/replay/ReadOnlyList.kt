/*
 * Exposes a List by delegation, wrapping each iterator in ReadOnlyIterator or
 * ReadOnlyListIterator, while equality, hashing and text come from the wrapped list.
 */
package app.replay

class ReadOnlyList<E, P>(val delegate: List<E>) : List<E> by delegate {
    override fun iterator(): Iterator<E> {
        return ReadOnlyIterator(delegate.iterator())
    }

    override fun listIterator(): ListIterator<E> {
        return ReadOnlyListIterator(delegate.listIterator())
    }

    override fun listIterator(index: Int): ListIterator<E> {
        return ReadOnlyListIterator(delegate.listIterator(index))
    }

    override fun equals(other: Any?): Boolean {
        // Delegates to the wrapped list's equals, so equality follows that list's own rules.
        return delegate == other
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun toString(): String {
        return delegate.toString()
    }
}
