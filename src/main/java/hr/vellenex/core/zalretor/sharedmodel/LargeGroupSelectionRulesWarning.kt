package hr.vellenex.core.zalretor.sharedmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The rules the user selection screen checks before a large group is selected: none, or the invitation rules of
 * the named event, with the user counts above which a select-all or a manual pick asks for confirmation.
 */
sealed class LargeGroupSelectionRulesWarning : Parcelable {
    @Parcelize
    data object NoRules : LargeGroupSelectionRulesWarning()

    @Parcelize
    data class InvitationsRules(
        val eventName: String,
        val selectAllWarning: Int = 100,
        val manuallySelectedWarning: Int = 100,
    ) : LargeGroupSelectionRulesWarning()
}
