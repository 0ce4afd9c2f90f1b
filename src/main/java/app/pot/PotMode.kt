/*
 * Maps each pot flow to the string resource shown as its subtitle; UNKNOWN uses the generic text.
 */
package app.pot

import androidx.annotation.StringRes
import app.resources2.R

enum class PotMode(@StringRes val subtitleRes: Int) {
    POT_CREATION(R.string.impact_selection_subtitle_creating_pot),
    POT_PARTICIPATION(R.string.impact_selection_subtitle_joining_pot),
    UNKNOWN(R.string.impact_selection_subtitle_generic),
}
