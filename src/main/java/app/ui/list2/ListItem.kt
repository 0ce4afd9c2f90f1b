package app.ui.list2

// Either a real list item or a placeholder carrying the count of remaining items
sealed class ListItem<out T> {
    data class Item<T>(val item: T) : ListItem<T>()
    /**
     * Placeholder for items left out of the list; remainingCount is how many were left out.
     */
    data class LimitedItem(val remainingCount: Int) : ListItem<Nothing>()
}
