package app.navigation3

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.categories.CategorySelectionFragment
import app.navigation.DetailAction
import app.navigation.EmojiCategorySelection
import app.navigation.FragmentProvider
import app.navigation.GatheringCreation
import app.navigation.GatheringEdition
import app.navigation.IntentProvider
import hr.vellenex.event.common.detail.ActivityDetailActivity
import hr.vellenex.event.gathering.creation.GatheringCreationActivity
import hr.vellenex.event.gathering.creation.PrefillGathering

/**
 * Navigator for Intent-based navigation.
 *
 * Creates providers that build Intents to launch Activities, or that
 * create Fragments.
 *
 * Usage:
 * ```
 * val navigator = IntentNavigator(context)
 * val provider = navigator.activityDetailIntent(parameters)
 * ```
 */
@Suppress("UtilityClassWithPublicConstructor")
@StabilityInferred(parameters = 0)
class IntentNavigator(
    private val context: Context
) {

    /**
     * Create an Intent-based navigation provider for ActivityDetailActivity.
     *
     * @param parameters Navigation parameters for detail view
     * @return IntentProvider for the navigation
     */
    fun activityDetailIntent(parameters: DetailAction): IntentProvider {
        // Nothing is built here. The lambda runs, and a new Intent is created, each time the
        // provider is invoked.
        return IntentProvider {
            // This when is the lambda's result and has no else branch. A new DetailAction subtype
            // stops compiling here until it is handled.
            when (parameters) {
                is DetailAction.GatheringDetail -> {
                    ActivityDetailActivity.createGatheringIntent(
                        context = context,
                        gatheringId = parameters.id
                    )
                }

                is DetailAction.PotDetail -> {
                    ActivityDetailActivity.createPotIntent(
                        context = context,
                        potId = parameters.id,
                        contributionRequested = parameters.contributionRequested
                    )
                }
            }
        }
    }

    /**
     * Create an Intent-based navigation provider for GatheringCreationActivity.
     *
     * @param parameters Navigation parameters for creation
     * @return IntentProvider for the navigation
     */
    fun gatheringCreationIntent(parameters: GatheringCreation): IntentProvider {
        return IntentProvider {
            // Creation reuses the prefill path, seeding only the programs id and category.
            GatheringCreationActivity.prefillIntent(
                context = context,
                prefill = PrefillGathering(parameters.availableProgramsId, parameters.category)
            )
        }
    }

    /**
     * Create an Intent-based navigation provider for GatheringCreationActivity in edit mode.
     *
     * @param parameters Navigation parameters for editing
     * @return IntentProvider for the navigation
     */
    fun gatheringEditIntent(parameters: GatheringEdition): IntentProvider {
        return IntentProvider {
            GatheringCreationActivity.editIntent(
                context = context,
                existingSocialActivity = parameters.socialActivity
            )
        }
    }

    /**
     * Create a Fragment Provider for CategorySelectionFragment.
     *
     * @param params Navigation parameters for category selection
     * @return FragmentProvider for the navigation
     */
    fun fragmentProvider(params: EmojiCategorySelection): FragmentProvider {
        // A new fragment instance is created on every invocation.
        return FragmentProvider {
            CategorySelectionFragment.create(
                categories = params.categories,
                emoji = params.emoji,
                title = params.title,
                requestKey = params.requestKey
            )
        }
    }
}
