/*
 * Reads the stored screen-number mode on every call. A value of 0, also the default when unset,
 * gives PROPAGATE_STOP, and any other value gives EVALUATE.
 */
package app.replay

internal class ScreenNumberModeSelector(
        private val preferencesStore: PreferenceStore
) : () -> PropagationResult {

    override fun invoke(): PropagationResult {
        val mode = preferencesStore.getInt(PreferenceKey.SCREEN_NUMBER, 0)
        return if (0 == mode)
            PropagationResult.PROPAGATE_STOP
        else
            PropagationResult.EVALUATE
    }

}
