package app.socialactivity

import android.content.res.Resources

import app.resources2.R

import hr.vellenex.core.remotemodels.activities.ActivityCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory

/**
 * The [ActivityCategory] of a [SocialActivity], resolved by its represented type: POTs use
 * [SocialActivityCategory.parsePotCategory], praises [SocialActivityCategory.parsePraiseCategory],
 * and regular activities [SocialActivityCategory.parseGatheringCategory].
 */
fun SocialActivity.category(): ActivityCategory = when (representedType) {
    RepresentedType.POT -> category.parsePotCategory()
    RepresentedType.PRAISE -> category.parsePraiseCategory()
    else -> category.parseGatheringCategory()
}

/**
 * Only POT has its own title lookup; PRAISE titles come from parseGatheringCategory, unlike in category().
 */
fun SocialActivity.title(): Int = when (representedType) {
    RepresentedType.POT -> category.parsePotCategory().title
    else -> category.parseGatheringCategory().title
}

/**
 * Label for the remaining capacity. A missing or negative remainder reads as none left.
 */
fun SocialActivity.countLabel(resources: Resources): String {
    // Example: null or -3 become 0 and show the no-remaining string; 5 picks the plural form for 5
    // and formats the number 5.
    val remaining = (remainingCapacity ?: 0).coerceAtLeast(0)
    return if (remaining == 0) resources.getString(R.string.no_remaining_capacity)
    else resources.getQuantityString(R.plurals.remaining_capacity, remaining, remaining)
}
