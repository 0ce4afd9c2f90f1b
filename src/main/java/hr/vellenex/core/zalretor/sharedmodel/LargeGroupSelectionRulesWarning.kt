package hr.vellenex.core.zalretor.sharedmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The rules the user selection screen checks before a large group is selected: none, or the invitation rules of
 * the named event.
 */
sealed class LargeGroupSelectionRulesWarning : Parcelable {
    @Parcelize
    data object NoRules : LargeGroupSelectionRulesWarning()

    @Parcelize
    data class InvitationsRules(val eventName: String) : LargeGroupSelectionRulesWarning()
}
