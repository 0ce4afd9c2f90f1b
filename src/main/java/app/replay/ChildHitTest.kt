/*
 * A predicate that is true when a child's bounds contain the resolve request's x and y point.
 */
package app.replay

internal class ChildHitTest(
    private val localPoint: ViewResolver.ResolveRequest
) : (ChildViewInfo) -> Boolean {
    override fun invoke(childInfo: ChildViewInfo): Boolean {
        val bounds = childInfo.bounds()
        return bounds.contains(localPoint.x, localPoint.y)
    }
}
