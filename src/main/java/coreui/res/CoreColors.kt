/*
 * Colour resource IDs for a selectable row: a background and a text colour for each of the
 * selected and unselected states.
 */
package coreui.res

import hr.vellenex.client.R

/** Colours of a selectable row. */
object CoreColors {
    val selectedBackground = R.color.core_selected_background
    val selectedText = R.color.core_selected_text
    val unselectedBackground = R.color.core_unselected_background
    val unselectedText = R.color.core_unselected_text
}
