/*
 * Models card content as either plain text or text paired with a drawable resource id.
 */
package activation.ui

import androidx.annotation.DrawableRes

sealed class CardContent {
    abstract val text: String

    data class Text(
        override val text: String
    ) : CardContent()

    data class Image(
        override val text: String,
        @DrawableRes val drawable: Int
    ) : CardContent()
}
