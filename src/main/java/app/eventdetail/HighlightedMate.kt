/*
 * Pairs a displayable user with an optional date to highlight.
 */
package app.eventdetail

import hr.vellenex.widget.helper.interfaces.DisplayableUser
import java.time.LocalDate

data class HighlightedMate(val mate: DisplayableUser, val highlightedDate: LocalDate?)
