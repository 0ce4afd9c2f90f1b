/*
 * Reports screen views. Each screen enum value carries the name sent to analytics.
 */
package app.categories

interface CategoryTracker {

    fun trackScreen(screen: CategoryScreen)

    enum class CategoryScreen(val screenName: String) {
        CATEGORY_SELECTION("category_selection")
    }
}
