package widget.adapter

import android.view.ViewGroup

/**
 * The mapping's index in an adapter's list is its view type. itemClass matches any subclass, and
 * the first matching mapping wins.
 */
class ViewHolderMapping<T : Any>(
    val itemClass: Class<T>,
    val viewHolderCreator: (parent: ViewGroup) -> BaseViewHolder<T>
) {
    companion object
}

/** A mapping for the items of type [T], its class taken from the type argument. */
inline operator fun <reified T : Any> ViewHolderMapping.Companion.invoke(
    noinline createHolder: (parent: ViewGroup) -> BaseViewHolder<T>
): ViewHolderMapping<T> = ViewHolderMapping(T::class.java, createHolder)
