/*
 * Combines several view resolvers into one by asking each in the given order. It returns the first
 * non-null target, or null if none match or the list is empty.
 */
package app.replay

import android.view.View

class ResolverChain(vararg resolvers: ViewResolver) : ViewResolver {

    private val resolvers: List<ViewResolver> = resolvers.toList()

    override fun resolve(view: View, request: ViewResolver.ResolveRequest): GestureTarget? {
        for (resolver in resolvers) {
            val target = resolver.resolve(view, request)
            if (target != null) {
                return target
            }
        }
        return null
    }

}
