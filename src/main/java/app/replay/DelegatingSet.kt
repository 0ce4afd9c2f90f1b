package app.replay

/** Implements a collection that delegates all methods to the given [delegate] collection. */
class DelegatingSet<out E>(
  delegate: Set<E>
) : ReadOnlyCollection<E>(delegate), Set<E>
