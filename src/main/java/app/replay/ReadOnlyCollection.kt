/*
 * Wraps a collection as a read-only view, where queries go straight to the delegate and iteration
 * goes through ReadOnlyIterator.
 */
package app.replay

internal open class ReadOnlyCollection<E>(
    @JvmField val delegate: Collection<E>
) : Collection<E> {

    override fun iterator(): Iterator<E> =
        ReadOnlyIterator(delegate.iterator())

    override fun contains(element: E): Boolean =
        delegate.contains(element)

    /**
     * These members are final, so subclasses can override only iterator and contains.
     */
    final override fun containsAll(elements: Collection<E>): Boolean =
        delegate.containsAll(elements)

    final override val size: Int
        get() = delegate.size

    final override fun isEmpty(): Boolean = delegate.isEmpty()
}
