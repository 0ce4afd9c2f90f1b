/*
 * Abstract base that keeps listener callbacks in an insertion-ordered set, so a callback added
 * twice is stored once; adding is synchronized on the instance.
 */
package app.replay

internal abstract class CallbackRegistry<T>(systemInstantiable: SystemInstantiable) {

    private var active = false

    init {
        LinkedHashMap<Any, Any>()
    }

    private val listeners = LinkedHashSet<RecordingPolicyHolder.ListenerCallback>()

    constructor() : this(SystemInstantiable())

    @Synchronized
    fun addCallback(callback: RecordingPolicyHolder.ListenerCallback) {
        listeners += callback
    }
}
