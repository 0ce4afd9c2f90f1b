/*
 * Immutable snapshot of what a pick-question screen renders: option rows, comment, user, lock and
 * visibility flags, and validate button state.
 */
package questionnaire

import hr.vellenex.widget.helper.interfaces.DisplayableUser

data class ScreenState(
    val items: List<PickItem>,
    val instruction: String,
    val comment: String,
    val user: DisplayableUser,
    val isLocked: Boolean,
    val showComment: Boolean,
    val questionTitle: String,
    val showSkip: Boolean,
    val isValidateButtonEnabled: Boolean,
    val validateButtonLabel: String
)
