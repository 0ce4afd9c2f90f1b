/*
 * Builds a key path by joining the container view's analytics path and the child view's path with
 * ">".
 */
package app.replay

import android.view.View
import app.analytics.AnalyticsPathBuilder
import app.analytics.AnalyticsPathDescriptor
import app.view.ChildViewInfo

internal class ContainerViewPath(
    containerView: View,
    view: ChildViewInfo,
) : KeyProvider {
    
    companion object {
        val pathDescriptor = AnalyticsPathDescriptor(AnalyticsPathBuilder())

        /**
         * No arguments give an empty string; for example, join("a", "b") gives "a>b".
         */
        fun join(vararg squires: String): String {
            return squires.joinToString(">")
        }
    }
    
    override val path: String =
        join(pathDescriptor.analyticsPath(containerView), ViewPath.buildPath(view))
}
