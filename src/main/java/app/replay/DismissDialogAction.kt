/*
 * Wraps dismissing the saved-card event's dialog as a no-argument callback.
 */
package app.replay

class DismissDialogAction(private val event: CardSavedEvent) : () -> Unit {

    override fun invoke() {
        event.dialog.dismiss()
    }
}
