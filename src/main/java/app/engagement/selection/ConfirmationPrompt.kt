/*
 * Holds a confirmation prompt's text, event name and confirm callback.
 */
package app.engagement.selection

sealed interface ConfirmationPrompt {
    class ConfirmationPromptData(val text: String, val eventName: String, val onConfirm: () -> Unit): ConfirmationPrompt
}
