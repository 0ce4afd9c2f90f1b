/*
 * Holds view state in three flows: the selected index and scroll offset start as null, and the
 * feed starts with no structure.
 */
package app.wallet3

import home.HomeService
import kotlinx.coroutines.flow.MutableStateFlow
import app.util.TimeSource

class HomeViewModel(
    private val homeService: HomeService,
    private val khronos: TimeSource
) : FeedStatus {

    private val _selectedIndex = MutableStateFlow<Int?>(null)

    private val _scrollOffset = MutableStateFlow<Int?>(null)

    /**
     * The timestamp is read from khronos once, when the view model is built, not when a feed
     * arrives.
     */
    private val _feedState = MutableStateFlow(
        FeedStatus.FeedStructInfo(
            structure = null,
            lastFetchedDate = khronos.localDateTime()
        )
    )
}
