package app.analytics

/**
 * Both ends come from the first occurrence of target.
 */
fun CharSequence.findRange(target: String) =
    IntRange(indexOf(target), indexOf(target) + target.length)
