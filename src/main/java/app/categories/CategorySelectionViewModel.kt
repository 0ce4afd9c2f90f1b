/*
 * Defines the contract for a category selection screen. It exposes a state flow holding the emoji,
 * the title string resource and the category list, a flow of chosen categories, and selectCategory
 * to emit a choice.
 */
package app.categories

import androidx.annotation.StringRes
import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class CategorySelectionViewModel : BaseViewModel() {

    abstract val state: StateFlow<ScreenState>

    abstract val categoryEvents: Flow<ActivityCategory>

    abstract fun selectCategory(category: ActivityCategory)

    data class ScreenState(
        val emoji: String,
        @StringRes val title: Int,
        val categories: List<ActivityCategory>
    )
}
