package app.colors

import hr.vellenex.client.R

/** Colours of the window chrome. */
object ColorResources {
    const val systemBarBackground = R.color.system_bar_background
}
