/*
 * Models action-sheet rows as two closed kinds that share an id.
 */
package app.actions

import androidx.annotation.DrawableRes

sealed class Action {

    abstract val id: String

    /**
     * Only this kind carries a description, which may be null.
     */
    data class Primary(
        override val id: String,
        @DrawableRes
        val iconResId: Int,
        val title: String,
        val description: String?
    ) : Action()

    data class Secondary(
        override val id: String,
        @DrawableRes
        val iconResId: Int,
        val title: String
    ) : Action()
}
