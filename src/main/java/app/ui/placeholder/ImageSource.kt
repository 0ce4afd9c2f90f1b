package app.ui.placeholder

import hr.vellenex.widget.helper.interfaces.DisplayableUser
import theme.ThemeIcon

/**
 * What to load into an image: a possibly null URL, a user, or a themed icon.
 */
sealed class ImageSource {

    data class Url(
        val url: String?
    ) : ImageSource()

    data class User(
        val user: DisplayableUser
    ) : ImageSource()

    data class Icon(
        val icon: ThemeIcon,
        val iconTint: Int? = null,
        val background: Int? = null,
        var padding: Int? = null,
        val blurredBorder: Boolean = false
    ) : ImageSource()
}
