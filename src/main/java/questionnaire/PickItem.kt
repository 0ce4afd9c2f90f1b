/*
 * Option rows for a pick question, with one variant per pick mode. Each variant carries the option
 * id, its label text and its checked state, and the quiz variant adds correctness, a lock flag and
 * a user.
 */
package questionnaire

import hr.vellenex.core.remotemodels.User

sealed class PickItem(open val id: String, open val data: String, open val isChecked: Boolean) {
    data class SinglePickItem(
        override val id: String,
        override val data: String,
        override val isChecked: Boolean
    ) : PickItem(id, data, isChecked)

    data class MultiPickItem(
        override val id: String,
        override val data: String,
        override val isChecked: Boolean
    ) : PickItem(id, data, isChecked)

    data class QuizPickItem(
        override val id: String,
        override val data: String,
        override val isChecked: Boolean, val isCorrect: Boolean, val isLocked: Boolean,
        val user: User?
    ) : PickItem(id, data, isChecked)
}
