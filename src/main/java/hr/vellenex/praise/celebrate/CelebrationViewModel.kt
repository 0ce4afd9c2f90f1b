/*
 * Sets out what a celebration screen's view model must provide: three flows the screen collects
 * (messages, screen state and one-off effects) and the click handlers the screen calls back into.
 * Effects carry requests the screen acts on once, such as opening a profile, a mate list, the
 * praise editor or a delete prompt, while ScreenState holds what stays on screen.
 */
package hr.vellenex.praise.celebrate

import app.celebration2.CelebrateUIModel as CelebrateUiModel
import app.navigation.BottomSheetDestination
import app.navigation.MateProfileArgs
import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.PostCelebration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

abstract class CelebrationViewModel : BaseViewModel() {

    abstract fun getMessages(): Flow<CelebrateUiModel>
    abstract fun getScreenState(): Flow<ScreenState>
    abstract fun getEffects(): Flow<CelebrationEffect>

    abstract fun onUpdateClicked()
    abstract fun onCelebrantsClicked()
    abstract fun onCelebratedClicked()

    abstract fun onOwnerClicked()
    abstract fun onDeleteClicked()
    /**
     * The returned Job may be null, so callers must handle that case before joining or cancelling
     * it.
     */
    abstract fun submitCelebrations(celebrations: List<PostCelebration>): Job?
    abstract fun onDeleteConfirmed()

    /**
     * Sealed, so a when over the effect type can cover every case without an else branch.
     */
    sealed class CelebrationEffect {

        data class DisplayMateProfile(
            val profileAction: MateProfileArgs
        ) : CelebrationEffect()

        data class DisplayMateList(
            val action: BottomSheetDestination
        ) : CelebrationEffect()

        data class UpdatePraise(
            val praiseId: String
        ) : CelebrationEffect()

        // Holds every dialog text as a ready string rather than a resource id.
        data class ConfirmDelete(
            val title: String,
            val description: String,
            val emoji: String,
            val dismissCTA: String,
            val confirmCTA: String
        ) : CelebrationEffect()
    }

    /**
     * celebrationIdentifier is nullable, so the screen must cope with state that has no
     * identifier.
     */
    data class ScreenState(
        val celebrationIdentifier: CelebrationIdentifier?,
        val isOptionMenuVisible: Boolean
    )
}
