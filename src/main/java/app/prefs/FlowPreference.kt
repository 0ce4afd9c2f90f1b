package app.prefs

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface that describes a preference which support flow
 */
interface FlowPreference<V>: Preference<V> {
    /**
     * The type is V? even when V is non-null.
     */
    val flow: StateFlow<V?>
}
