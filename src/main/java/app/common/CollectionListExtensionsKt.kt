package app.common

// Replaces the items matching the condition (and null items) with the given item, or appends it if none match
fun <T> List<T>.replaceOrAppend(item: T, predicate: (T) -> Boolean): List<T> {
    // Nulls are replaced only when something matches. [1, null, 3] with "== 3" and 9 gives [1, 9,
    // 9], but with "== 5" it gives [1, null, 3, 9].
    return if (none(predicate)) {
        this + item
    } else {
        map { it.takeUnless(predicate) ?: item }
    }
}

// Extension function for replacing a located item with a new item
fun <T> List<T>.replaceMatching(newValue: T, predicate: (T) -> Boolean): List<T> {
    // Every match is replaced and nothing is appended, so size stays the same.
    return map { if (predicate(it)) newValue else it }
}

// Extension to transform a matched item using the provided function
fun <T> List<T>.transformMatching(transform: (T) -> T, predicate: (T) -> Boolean): List<T> {
    return map { if (predicate(it)) transform(it) else it }
}
