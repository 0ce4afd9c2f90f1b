package app.celebration.nav

import android.content.Context
import android.content.Intent
import app.navigation.BottomSheetProvider
import app.navigation.CelebrationSheetArgs
import app.navigation.CelebrationTarget
import app.navigation.IntentProvider
import app.celebration2.CelebrationDetailMapper
import app.praise.list.PraiseListBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.praise.celebrate.CelebrateActivity
import hr.vellenex.praise.celebrate.CelebrationDetail
import hr.vellenex.praise.creation.PraiseCreationActivity

/**
 * Navigator for celebration and praise related navigation.
 *
 * Creates [IntentProvider] and [BottomSheetProvider] instances for:
 * 1.  The celebration detail ([CelebrateActivity]), resolving a [CelebrationDetail] from a
 *     [SocialActivity] or [Event] with [celebrationDetailConverter] when one is available.
 * 2.  Creating a new praise ([PraiseCreationActivity]).
 * 3.  The praise list bottom sheet ([PraiseListBottomSheetFragment]).
 *
 * @property context The context used to build the intents.
 * @property celebrationDetailConverter Converts a [SocialActivity] or an [Event] into a
 * [CelebrationDetail].
 */
class CelebrationNavigator(
    private val context: Context,
    private val celebrationDetailConverter: CelebrationDetailMapper,
) {


    /**
     * The intent is built only when the provider is invoked, so the converter runs then and not
     * when this method is called.
     */
    fun celebrationIntent(
        parameter: CelebrationTarget,
    ): IntentProvider = IntentProvider { buildCelebrateIntent(parameter, this@CelebrationNavigator) }

    /**
     * Builds the [Intent] required to launch the [CelebrateActivity].
     * Uses a [CelebrationDetail] resolved from the [SocialActivity] or [Event] of the target
     * when there is one, and the target's identifier otherwise.
     */
    private fun buildCelebrateIntent(
        parameter: CelebrationTarget,
        navigator: CelebrationNavigator,
    ): Intent {

        // Either target kind can end up without a detail: a null activity or event skips
        // conversion and leaves detail null.
        val detail = when (parameter) {
            is CelebrationTarget.CelebrateActivity -> parameter.activity?.let {
                navigator.celebrationDetailConverter.fromActivity(it)
            }

            is CelebrationTarget.CelebrateEvent -> parameter.event?.let {
                navigator.celebrationDetailConverter.fromEvent(it)
            }
        }

        // The identifier fallback is used whenever detail is null, whether the source object was
        // missing or the converter returned null.
        return if (detail != null) {
            // Launch with the resolved detail
            CelebrateActivity.createDetailIntent(navigator.context, detail)
        } else {
            // Otherwise launch with the identifier only
            CelebrateActivity.createIntent(
                navigator.context,
                parameter.identifier,
            )
        }
    }


    /**
     * Takes no arguments. Each invocation of the provider builds a new intent from the same
     * context.
     */
    fun praiseCreationIntent(): IntentProvider = IntentProvider { buildPraiseCreationIntent(this@CelebrationNavigator) }

    /**
     * Builds the [Intent] required to launch the workflow for creating a new praise message
     * via [PraiseCreationActivity].
     */
    private fun buildPraiseCreationIntent(navigator: CelebrationNavigator): Intent {
        return PraiseCreationActivity.createIntent(navigator.context)
    }


    /**
     * The fragment is created only when the provider is invoked, and each invocation creates a new
     * instance.
     */
    fun celebrationSheet(parameter: CelebrationSheetArgs): BottomSheetProvider = BottomSheetProvider { buildCelebrationSheet(parameter) }

    /**
     * Builds the [BottomSheetDialogFragment] ([PraiseListBottomSheetFragment]) for the given
     * [CelebrationSheetArgs].
     */
    private fun buildCelebrationSheet(parameter: CelebrationSheetArgs): BottomSheetDialogFragment {
        // Only the resource id and type are passed to the sheet.
        return PraiseListBottomSheetFragment.newInstance(
            parameter.resourceId,
            parameter.resourceType,
        )
    }
}
