/*
 * Wraps a ListIterator and forwards each navigation call to it; since it implements only
 * ListIterator, no removal or update is reachable through it.
 */
package app.replay

internal class ReadOnlyListIterator<out E>(private val delegate: ListIterator<E>): ListIterator<E> {
    override fun hasNext(): Boolean = delegate.hasNext()
    override fun hasPrevious(): Boolean = delegate.hasPrevious()
    override fun next(): E = delegate.next()
    override fun nextIndex(): Int = delegate.nextIndex()
    override fun previous(): E = delegate.previous()
    override fun previousIndex(): Int = delegate.previousIndex()
}
