/*
 * Invoked with true, it registers the listener in the owner's callback registry; with false, it
 * removes it from the registry's listeners.
 */
package app.replay

internal class ListenerToggle(
    private val owner: SettingsScreen,
    private val listener: RecordingPolicyHolder.ListenerCallback
) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        if (added) {
            owner.settingsViewModel.callbackRegistry.addCallback(listener)
        } else {
            val registry = owner.settingsViewModel.callbackRegistry
            // Removal locks on the registry object itself.
            synchronized(registry) {
                registry.listeners.remove(listener)
            }
        }
    }
}
