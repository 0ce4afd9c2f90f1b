package app.prefs

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The preference's values as a [StateFlow]: a preference of a non-null type never holds null. */
@Suppress("UNCHECKED_CAST")
fun <V> FlowPreference<V>.stateFlow(): StateFlow<V> = flow as StateFlow<V>

/**
 * Transform a preference into a flow preference.
 *
 * @receiver Preference object
 * @return FlowPreference object
 */
fun <V> Preference<V>.toFlowPreference(): FlowPreference<V> {
    return object: FlowPreference<V>, Preference<V> by this {
        /**
         * The flow is seeded once from the stored value. Writes made directly on the wrapped
         * preference never reach it.
         */
        override val flow: MutableStateFlow<V?> = MutableStateFlow(this@toFlowPreference.value)

        override var value: V
            get() = this@toFlowPreference.value
            set(value) {
                flow.value = value
                this@toFlowPreference.value = value
            }

        override fun save(value: V, blocking: Boolean) {
            flow.value = value
            this@toFlowPreference.save(value, blocking)
        }

        override fun clear() {
            this@toFlowPreference.clear()
            // The value is re-read after removal, so the flow holds the default rather than null.
            // For example, a boolean with default true emits true.
            flow.value = value
        }
    }
}
