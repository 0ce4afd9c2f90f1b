package theme

import androidx.annotation.DrawableRes

/**
 * An icon of the theme, known by its drawable, as ImageSource.Icon shows it.
 */
class ThemeIcon(@param:DrawableRes val resId: Int)
