/*
 * Holds the settings that travel from the caller through the activity's Intent into the fragment,
 * with resultKey naming both the fragment result and the returned extra. Two derived flags
 * summarise skip and select-all behaviour.
 */
package hr.vellenex.userselection

import android.os.Parcelable
import androidx.annotation.DrawableRes
import hr.vellenex.core.zalretor.sharedmodel.LargeGroupSelectionRulesWarning
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserSelectionSettings(
    val resultKey: String,
    val programId: String,
    val monoSelection: Boolean,
    val titleEmoji: String,
    val title: String,
    val subtitle: String?,
    @DrawableRes val backButtonRes: Int,
    val selectAllButtonText: String?,
    val userPreSelected: UserSelectionMetadata?,
    val skipButton: SkipButtonSettings,
    val hiddenUsers: List<String>,
    val largeGroupSelectionRulesWarning: LargeGroupSelectionRulesWarning,
) : Parcelable {

    /**
     * Every SkipButtonSettings variant except Unskippable counts as skippable.
     */
    val isSkippable: Boolean get() = skipButton !is SkipButtonSettings.Unskippable

    /**
     * For example, monoSelection false with text "Select all" gives true, while monoSelection true
     * gives false whatever the text.
     */
    val hasSelectAllButton: Boolean get() = !monoSelection && selectAllButtonText != null
}
