/*
 * Navigation target that describes a user picker screen: result key, program, title texts,
 * optional buttons, preselection, hidden users and a large-group warning. The create factory
 * builds the multi-select invitation variant from string resources. equals, hashCode and toString
 * treat all twelve properties as the value.
 */
package hr.vellenex.core.zalretor

import android.content.res.Resources
import androidx.annotation.DrawableRes
import app.resources2.StringResources.ResourceIds
import hr.vellenex.core.zalretor.sharedmodel.LargeGroupSelectionRulesWarning
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata

class UserSelection(
  val resultKey: String,
  val programId: String,
  val monoSelection: Boolean,
  val titleEmoji: String,
  val title: String,
  val subtitle: String? = null,
  @DrawableRes val backButtonRes: Int? = null,
  val selectAllButtonText: String? = null,
  val userPreSelected: UserSelectionMetadata? = null,
  val skipButton: SkipButtonSettings = SkipButtonSettings.Unskippable,
  val hiddenUsers: List<String> = emptyList(),
  val largeGroupSelectionRulesWarning: LargeGroupSelectionRulesWarning = LargeGroupSelectionRulesWarning.NoRules,
) : NavigationDestination() {

    companion object {
        /**
         * Resolves the title, select-all and skip labels through Resources, so the text follows
         * the current configuration. The skip button becomes Labeled, and the warning carries
         * eventName as InvitationsRules. subtitle, backButtonRes and userPreSelected keep their
         * null defaults.
         */
        fun create(
          resources: Resources,
          resultKey: String,
          programId: String,
          eventName: String,
          hiddenUsers: List<String>,
        ): UserSelection =
          resources.run {
              // monoSelection false makes this a multi-select picker; titleEmoji is a fixed
              // literal, not a resource.
              UserSelection(
                resultKey = resultKey,
                programId = programId,
                monoSelection = false,
                titleEmoji = "\uD83E\uDD29",
                title = getString(ResourceIds.userSelectionTitle),
                selectAllButtonText = getString(ResourceIds.userSelectionSelectAll),
                skipButton = SkipButtonSettings.Labeled(getString(ResourceIds.userSelectionSkip)),
                largeGroupSelectionRulesWarning = LargeGroupSelectionRulesWarning.InvitationsRules(eventName),
                hiddenUsers = hiddenUsers,
              )
          }
    }

    /**
     * Compares every property. Strings and lists compare by content, so two instances built from
     * the same resources and arguments are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSelection) return false

        if (resultKey != other.resultKey) return false
        if (programId != other.programId) return false
        if (monoSelection != other.monoSelection) return false
        if (titleEmoji != other.titleEmoji) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (backButtonRes != other.backButtonRes) return false
        if (selectAllButtonText != other.selectAllButtonText) return false
        if (userPreSelected != other.userPreSelected) return false
        if (skipButton != other.skipButton) return false
        if (hiddenUsers != other.hiddenUsers) return false
        if (largeGroupSelectionRulesWarning != other.largeGroupSelectionRulesWarning) return false
        return true
    }

    override fun hashCode(): Int {
        var result = resultKey.hashCode()
        result = 31 * result + programId.hashCode()
        result = 31 * result + monoSelection.hashCode()
        result = 31 * result + titleEmoji.hashCode()
        result = 31 * result + title.hashCode()
        // Each nullable property adds 0 when null, which keeps the hash consistent with equals for
        // absent optional values.
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (backButtonRes?.hashCode() ?: 0)
        result = 31 * result + (selectAllButtonText?.hashCode() ?: 0)
        result = 31 * result + (userPreSelected?.hashCode() ?: 0)
        result = 31 * result + skipButton.hashCode()
        result = 31 * result + hiddenUsers.hashCode()
        result = 31 * result + largeGroupSelectionRulesWarning.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSelection(resultKey=$resultKey, programId=$programId, monoSelection=$monoSelection, titleEmoji=$titleEmoji, title=$title, subtitle=$subtitle, backButtonRes=$backButtonRes, selectAllButtonText=$selectAllButtonText, userPreSelected=$userPreSelected, skipButton=$skipButton, hiddenUsers=$hiddenUsers, largeGroupSelectionRulesWarning=$largeGroupSelectionRulesWarning)"
    }
}
