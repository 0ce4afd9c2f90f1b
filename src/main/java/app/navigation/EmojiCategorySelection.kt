/*
 * Abstract fragment destination carrying activity categories, an emoji, a string-resource title
 * and a request key.
 */
package app.navigation

import androidx.annotation.StringRes
import hr.vellenex.core.remotemodels.activities.ActivityCategory

abstract class EmojiCategorySelection(
    val categories: List<ActivityCategory>,
    val emoji: String,
    @StringRes val title: Int,
    val requestKey: String,
) : FragmentDestination
