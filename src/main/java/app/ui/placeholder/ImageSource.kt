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

    /** A design-system icon on a background colour, with the corner radius of its avatar (drawn by compose rows only). */
    data class Icon2(
        val icon: designsystem.theme.Icon2,
        val background: Int? = null,
        val iconTint: Int? = null,
        val radius: Int? = null,
    )

    data class Icon(
        val icon: ThemeIcon,
        val iconTint: Int? = null,
        val background: Int? = null,
        var padding: Int? = null,
        val blurredBorder: Boolean = false
    ) : ImageSource()
}
