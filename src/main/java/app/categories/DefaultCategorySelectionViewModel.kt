/*
 * Implements the category selection view model. The state is built once from the constructor
 * arguments and is not changed here. The screen view is reported when the view model is
 * constructed, and each selected category is emitted to categoryEvents from viewModelScope.
 */
package app.categories

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class DefaultCategorySelectionViewModel(
    emoji: String,
    title: Int,
    categoryAvailable: List<ActivityCategory>,
    categoryTracker: CategoryTracker
) : CategorySelectionViewModel() {

    override val state = MutableStateFlow(ScreenState(emoji, title, categoryAvailable))
    /**
     * One extra buffer slot with DROP_OLDEST means emit never suspends. With no collector the
     * event is lost, because there is no replay.
     */
    override val categoryEvents = MutableSharedFlow<ActivityCategory>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        categoryTracker.trackScreen(CategoryTracker.CategoryScreen.CATEGORY_SELECTION)
    }

    // region presentation

    override fun selectCategory(category: ActivityCategory) {
        viewModelScope.launch {
            categoryEvents.emit(category)
        }
    }

    // endregion
}
