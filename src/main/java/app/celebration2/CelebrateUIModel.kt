/*
 * Data for one celebration: who is celebrated and who celebrates, their totals, text, owner,
 * category, emoji choices and a replay flag. The totals are stored apart from the nullable mate
 * lists, so they need not match the list sizes.
 */
package app.celebration2

import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.mate.Mate

data class CelebrateUIModel(
    val celebrated: List<Mate>?,
    val celebrants: List<Mate>?,
    val totalCelebratedMates: Int,
    val totalCelebrantsMates: Int,
    val title: String?,
    val description: String?,
    val owner: Mate?,
    val linkedValues: List<String>,
    val categoryField: String,
    val category: PraiseCategory,
    val emojisList: List<String>?,
    val showReplay:Boolean
)
