/*
 * Contract for asking whether a toggle is enabled and listing toggle states by key.
 */
package app.featuretoggle

interface RemoteToggles {
    fun isEnabled(opsToggle: OpsToggle): Boolean
    val toggleStates: Map<String, Boolean>
    companion object
}
