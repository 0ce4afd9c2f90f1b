package app.replay

/**
 * Read-only view of another map entry.
 */
internal class ReadOnlyMapEntry<K, V>(private val delegate: Map.Entry<K, V>) : Map.Entry<K, V> {
    /**
     * Each read is forwarded to the delegate; nothing is cached here.
     */
    override val key: K
        get() = delegate.key
    override val value: V
        get() = delegate.value
}
