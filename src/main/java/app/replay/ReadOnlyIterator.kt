package app.replay

/**
 * Read-only iterator wrapper.
 * Throws UnsupportedOperationException on mutation.
 */
internal class ReadOnlyIterator<E>(
    private val delegate: Iterator<E>,
) : Iterator<E> {

    override fun hasNext(): Boolean = delegate.hasNext()

    /**
     * Kotlin's Iterator has no remove(), so the delegate can't be mutated through this.
     */
    override fun next(): E = delegate.next()
}
